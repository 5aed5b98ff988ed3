package com.melbetix.designcompose.color

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

val teyaLime: Color get() = Color(0xFFDDE048)

val teyaPureWhite: Color get() = Color(0xFFFFFFFF)

val teyaCharcoal: Color get() = Color(0xFF151515)

/**
 * Charcoal is the primary color, while error and onSurface keep the shared red.
 */
val teyaColorPalette = lightColors(
    primary = teyaCharcoal,
    error = red,
    onSurface = red,
)
val teyaButtonColorPalette = buttonColors(
    backgroundEnabled = teyaCharcoal,
    backgroundDisabled = greyLight,
    contentEnabled = greyXLight,
    contentDisabled = greyMedium
)
/**
 * Uses a white fill when enabled, instead of the transparent fill of the default outlined palette.
 */
val teyaOutlinedButtonColorPalette = buttonColors(
    backgroundEnabled = white,
    backgroundDisabled = greyLight,
    contentEnabled = black,
    contentDisabled = greyMedium
)
/**
 * black border for the enabled state; the next value is greyLight for the disabled state.
 */
val teyaOutlinedBorderColorPalette = borderColor(black)
val teyaOutlinedBorderDisabledColorPalette = borderColor(greyLight)
val teyaTextButtonColorPalette = defaultTextButtonColorPalette
/**
 * Same as the default switch, except that the enabled checked thumb is black.
 */
val teyaSwitchColorPalette = switchColors(
    checkedThumbColor = black,
    uncheckedThumbColor = greyLight,
    disabledCheckedThumbColor = greyMedium,
    disabledUncheckedThumbColor = greyXLight,
)
