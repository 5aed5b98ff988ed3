/*
 * Defines the app's fixed ARGB colors and builds Material button, border and switch color objects
 * from them. The color getters feed defaultColorPalette and the default button and switch
 * palettes. Those palettes are top-level values computed once when the file initializes.
 * buttonColors and switchColors return anonymous implementations that pick a color from the
 * enabled and checked flags and wrap it in rememberUpdatedState, so their methods must be called
 * from a composition.
 */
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
 * Alpha given to the switch track when the switch is enabled; trackColor picks the alpha by the
 * enabled flag, not by checked.
 */
private const val CHECKED_TRACK_ALPHA = 0.54f

/**
 * Track alpha for a disabled switch; with both alphas at 0.54, enabled and disabled tracks differ
 * only through the thumb color they reuse.
 */
private const val UNCHECKED_TRACK_ALPHA = 0.54f

// region Colors
/**
 * Text color
 */
val blackText: Color get() = Color(0xFF282829)

/**
 * Light grey
 */
val greyXLight: Color get() = Color(0xFFF2F2F2)

/**
 * Grey
 */
val greyLight: Color get() = Color(0xFFE6E7E8)

/**
 * Disabled color
 */
val greyMedium: Color get() = Color(0xFFBCBDBF)

/**
 * Disabled color
 */
val greyDark: Color get() = Color(0xFF808284)

/**
 * Primary color
 */
val red: Color get() = Color(0xFFF05A5A)

val redLight: Color get() = Color(0xFFFBEEEE)

val blue: Color get() = Color(0xFF80BDFF)

val purple: Color get() = Color(0xFF7560E2)

/**
 * Contrary color scheme
 */
val white: Color get() = Color.White

/**
 * Default color scheme
 */
val black: Color get() = Color.Black

/**
 * Built once at file initialization, so it keeps the values the getters returned at that moment.
 */
val defaultColorPalette = ExtendedColors(
    content = blackText,
    greyXLight = greyXLight,
    greyLight = greyLight,
    greyMedium = greyMedium,
    greyDark = greyDark,
    red = red,
    redLight = redLight,
    blue = blue,
    purple = purple,
    white = white,
    black = black,
)

// endregion

// region ButtonColors
fun buttonColors(
    backgroundEnabled: Color,
    backgroundDisabled: Color,
    contentEnabled: Color,
    contentDisabled: Color
): ButtonColors {
    // Each method returns a State that rememberUpdatedState refreshes on every recomposition, so a
    // changed enabled flag yields the new color without creating a new ButtonColors.
    return object : ButtonColors {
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
 * Uses the Material default outlined border width, so only the color varies.
 */
fun borderColor(color: Color): BorderStroke = BorderStroke(ButtonDefaults.OutlinedBorderSize, color)

/**
 * Enabled buttons are red and disabled ones black, with white content in both states.
 */
val defaultButtonColorPalette = buttonColors(
    backgroundEnabled = red,
    backgroundDisabled = black,
    contentEnabled = white,
    contentDisabled = white,
)

/**
 * Background stays transparent and content red whether enabled or not; the outline comes from a
 * separate BorderStroke value.
 */
val defaultOutlinedButtonColorPalette = buttonColors(
    backgroundEnabled = Color.Transparent,
    backgroundDisabled = Color.Transparent,
    contentEnabled = red,
    contentDisabled = red
)

val defaultOutlinedBorderColorPalette = borderColor(red)

val defaultOutlinedBorderDisabledColorPalette = borderColor(red)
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
         * Checks enabled first, then checked; for example, enabled=false and checked=true gives
         * disabledCheckedThumbColor.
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
            // The track reuses the thumb color with its alpha replaced. For example, red with
            // alpha 0.54 is a translucent red track.
            return rememberUpdatedState(
                getColor(enabled, checked).copy(alpha = if (enabled) CHECKED_TRACK_ALPHA else UNCHECKED_TRACK_ALPHA)
            )
        }
    }
}

/**
 * The enabled checked thumb is red; the other states use greys.
 */
val defaultSwitchColorPalette = switchColors(
    checkedThumbColor = red,
    uncheckedThumbColor = greyLight,
    disabledCheckedThumbColor = greyMedium,
    disabledUncheckedThumbColor = greyXLight,
)
// endregion

val defaultTextButtonColorPalette = buttonColors(
    backgroundEnabled = Color.Transparent,
    backgroundDisabled = Color.Transparent,
    contentEnabled = blackText,
    contentDisabled = greyMedium
)
