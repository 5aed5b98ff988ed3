package com.melbetix.designcompose.color

import androidx.compose.material.darkColors

/**
 * Only primary, error and onSurface are overridden; the other slots keep the darkColors defaults.
 */
val DarkColorPalette = darkColors(
    primary = Red,
    error = Red,
    onSurface = Red,
)
val DarkButtonColorPalette = buttonColors(
    backgroundEnabled = Red,
    backgroundDisabled = GreyLight,
    contentEnabled = GreyXLight,
    contentDisabled = GreyMedium
)
/**
 * Shared with the default palettes, so editing a default also changes the dark theme.
 */
val DarkOutlinedButtonColorPalette = DefaultOutlinedButtonColorPalette
val DarkOutlinedBorderColorPalette = DefaultOutlinedBorderColorPalette
val DarkOutlinedBorderDisabledColorPalette = DefaultOutlinedBorderDisabledColorPalette
val DarkTextButtonColorPalette = DefaultTextButtonColorPalette
val DarkSwitchColorPalette = DefaultSwitchColorPalette
