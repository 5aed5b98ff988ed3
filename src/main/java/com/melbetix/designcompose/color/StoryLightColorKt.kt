/*
 * Builds the light theme: Material light colors with red as primary and error and blackText as
 * onSurface, a red filled button that turns grey when disabled, and the shared default outlined,
 * text and switch colors.
 */
package com.melbetix.designcompose.color

import androidx.compose.material.lightColors

val lightColorPalette = lightColors(
    primary = red,
    error = red,
    onSurface = blackText,
)
val lightButtonColorPalette = buttonColors(
    backgroundEnabled = red,
    backgroundDisabled = greyLight,
    contentEnabled = greyXLight,
    contentDisabled = greyMedium
)
val lightOutlinedButtonColorPalette = defaultOutlinedButtonColorPalette
val lightOutlinedBorderColorPalette = defaultOutlinedBorderColorPalette
val lightOutlinedBorderDisabledColorPalette = defaultOutlinedBorderDisabledColorPalette
val lightTextButtonColorPalette = defaultTextButtonColorPalette
val lightSwitchColorPalette = defaultSwitchColorPalette
