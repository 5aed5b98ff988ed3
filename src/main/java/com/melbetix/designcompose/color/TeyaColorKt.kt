package com.melbetix.designcompose.color

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

val TeyaLime: Color get() = Color(0xFFDDE048)

val TeyaPureWhite: Color get() = Color(0xFFFFFFFF)

val TeyaCharcoal: Color get() = Color(0xFF151515)

/**
 * Charcoal is the primary color, while error and onSurface keep the shared Red.
 */
val TeyaColorPalette = lightColors(
    primary = TeyaCharcoal,
    error = Red,
    onSurface = Red,
)
val TeyaButtonColorPalette = buttonColors(
    backgroundEnabled = TeyaCharcoal,
    backgroundDisabled = GreyLight,
    contentEnabled = GreyXLight,
    contentDisabled = GreyMedium
)
/**
 * Uses a white fill when enabled, instead of the transparent fill of the default outlined palette.
 */
val TeyaOutlinedButtonColorPalette = buttonColors(
    backgroundEnabled = White,
    backgroundDisabled = GreyLight,
    contentEnabled = Black,
    contentDisabled = GreyMedium
)
/**
 * Black border for the enabled state; the next value is GreyLight for the disabled state.
 */
val TeyaOutlinedBorderColorPalette = borderColor(Black)
val TeyaOutlinedBorderDisabledColorPalette = borderColor(GreyLight)
val TeyaTextButtonColorPalette = DefaultTextButtonColorPalette
/**
 * Same as the default switch, except that the enabled checked thumb is Black.
 */
val TeyaSwitchColorPalette = switchColors(
    checkedThumbColor = Black,
    uncheckedThumbColor = GreyLight,
    disabledCheckedThumbColor = GreyMedium,
    disabledUncheckedThumbColor = GreyXLight,
)
