package com.melbetix.designcompose.color

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Track alpha used in trackColor when the switch is enabled. 0.54 of an opaque color gives an
 * alpha of about 138 of 255.
 */
private const val CHECKED_TRACK_ALPHA = 0.54f

/**
 * Track alpha used in trackColor when the switch is disabled.
 */
private const val UNCHECKED_TRACK_ALPHA = 0.54f

// region Colors
/**
 * Text color
 */
val BlackText: Color get() = Color(0xFF282829)

/**
 * Light grey
 */
val GreyXLight: Color get() = Color(0xFFF2F2F2)

/**
 * Grey
 */
val GreyLight: Color get() = Color(0xFFE6E7E8)

/**
 * Disabled color
 */
val GreyMedium: Color get() = Color(0xFFBCBDBF)

/**
 * Disabled color
 */
val GreyDark: Color get() = Color(0xFF808284)

/**
 * Primary color
 */
val Red: Color get() = Color(0xFFF05A5A)

val RedLight: Color get() = Color(0xFFFBEEEE)

val Blue: Color get() = Color(0xFF80BDFF)

val Purple: Color get() = Color(0xFF7560E2)

/**
 * Contrary color scheme
 */
val White: Color get() = Color.White

/**
 * Default color scheme
 */
val Black: Color get() = Color.Black

/**
 * Palette built from the color getters above. Only this module can build an ExtendedColors,
 * because its constructor is internal.
 */
val defaultColorPalette = ExtendedColors(
    content = BlackText,
    greyXLight = GreyXLight,
    greyLight = GreyLight,
    greyMedium = GreyMedium,
    greyDark = GreyDark,
    red = Red,
    redLight = RedLight,
    blue = Blue,
    purple = Purple,
    white = White,
    black = Black,
)

// endregion

// region ButtonColors
fun buttonColors(
    backgroundEnabled: Color,
    backgroundDisabled: Color,
    contentEnabled: Color,
    contentDisabled: Color
): ButtonColors {
    // Color depends only on enabled. Pressed and other states share the same colors.
    return object : ButtonColors {
        /**
         * rememberUpdatedState keeps one State per call site and updates its value when enabled
         * flips.
         */
        @Composable
        override fun backgroundColor(enabled: Boolean): State<Color> =
            rememberUpdatedState(
                if (enabled) backgroundEnabled else backgroundDisabled
            )

        @Composable
        override fun contentColor(enabled: Boolean): State<Color> =
            rememberUpdatedState(
                if (enabled) contentEnabled else contentDisabled
            )
    }
}

/**
 * Width comes from Material ButtonDefaults; only the color varies.
 */
fun borderColor(color: Color): BorderStroke = BorderStroke(ButtonDefaults.OutlinedBorderSize, color)

val DefaultButtonColorPalette = buttonColors(
    backgroundEnabled = Red,
    backgroundDisabled = Black,
    contentEnabled = Red,
    contentDisabled = Black,
)

val DefaultOutlinedButtonColorPalette = buttonColors(
    backgroundEnabled = Color.Transparent,
    backgroundDisabled = Color.Transparent,
    contentEnabled = Red,
    contentDisabled = Red
)

val DefaultOutlinedBorderColorPalette = borderColor(Red)

val DefaultOutlinedBorderDisabledColorPalette = borderColor(Red)
// endregion

// region SwitchColors
fun switchColors(
    checkedThumbColor: Color,
    uncheckedThumbColor: Color,
    disabledCheckedThumbColor: Color,
    disabledUncheckedThumbColor: Color,
): SwitchColors {
    return object : SwitchColors {
        /**
         * Chooses one of four colors, branching on enabled first and then on checked.
         */
        private fun getColor(enabled: Boolean, checked: Boolean): Color {
            return if (enabled) {
                if (checked) checkedThumbColor else uncheckedThumbColor
            } else {
                if (checked) disabledCheckedThumbColor else disabledUncheckedThumbColor
            }
        }

        @Composable
        override fun thumbColor(enabled: Boolean, checked: Boolean): State<Color> {
            return rememberUpdatedState(getColor(enabled, checked))
        }

        @Composable
        override fun trackColor(enabled: Boolean, checked: Boolean): State<Color> {
            // The track reuses the thumb color with its alpha replaced. For example, Red with
            // alpha 0.54 is a translucent red track.
            return rememberUpdatedState(
                getColor(enabled, checked).copy(alpha = if (enabled) CHECKED_TRACK_ALPHA else UNCHECKED_TRACK_ALPHA)
            )
        }
    }
}

/**
 * The enabled checked thumb is Red; the other states use greys.
 */
val DefaultSwitchColorPalette = switchColors(
    checkedThumbColor = Red,
    uncheckedThumbColor = GreyLight,
    disabledCheckedThumbColor = GreyMedium,
    disabledUncheckedThumbColor = GreyXLight,
)
// endregion

val DefaultTextButtonColorPalette = buttonColors(
    backgroundEnabled = Color.Transparent,
    backgroundDisabled = Color.Transparent,
    contentEnabled = BlackText,
    contentDisabled = GreyMedium
)
