/*
 * Builds the dark theme: Material dark colors with red as primary, error and onSurface, a red
 * filled button, and outlined, text and switch colors taken from the shared defaults.
 */
package com.melbetix.designcompose.color

import androidx.compose.material.darkColors

val darkColorPalette = darkColors(
    primary = red,
    error = red,
    onSurface = red,
)
val darkButtonColorPalette = buttonColors(
    backgroundEnabled = red,
    backgroundDisabled = greyLight,
    contentEnabled = greyXLight,
    contentDisabled = greyMedium
)
/**
 * These name the same instances as the defaults.
 */
val darkOutlinedButtonColorPalette = defaultOutlinedButtonColorPalette
val darkOutlinedBorderColorPalette = defaultOutlinedBorderColorPalette
val darkOutlinedBorderDisabledColorPalette = defaultOutlinedBorderDisabledColorPalette
val darkTextButtonColorPalette = defaultTextButtonColorPalette
val darkSwitchColorPalette = defaultSwitchColorPalette
