package com.melbetix.designcompose.color

import androidx.compose.material.lightColors

/**
 * Only primary, error and onSurface are overridden; the other slots keep the lightColors defaults.
 */
val LightColorPalette = lightColors(
    primary = Red,
    error = Red,
    onSurface = BlackText,
)
val LightButtonColorPalette = buttonColors(
    backgroundEnabled = Red,
    backgroundDisabled = GreyLight,
    contentEnabled = GreyXLight,
    contentDisabled = GreyMedium
)
/**
 * Shared with the default palettes, so editing a default also changes the light theme.
 */
val LightOutlinedButtonColorPalette = DefaultOutlinedButtonColorPalette
val LightOutlinedBorderColorPalette = DefaultOutlinedBorderColorPalette
val LightOutlinedBorderDisabledColorPalette = DefaultOutlinedBorderDisabledColorPalette
val LightTextButtonColorPalette = DefaultTextButtonColorPalette
val LightSwitchColorPalette = DefaultSwitchColorPalette
