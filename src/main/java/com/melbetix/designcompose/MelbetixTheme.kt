package com.melbetix.designcompose

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.material.Colors
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchColors
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.melbetix.designcompose.color.ExtendedColors

/**
 * Object to access current theme values.
 *
 * To access values provided by base [MaterialTheme] use [MaterialTheme] object.
 */
object MelbetixTheme {
    /**
     * Retrieves the current [ButtonColors] at the call site's position the hierarchy.
     */
    val buttonColors: ButtonColors
        @Composable
        get() = LocalExtendedButtonColors.current

    /**
     * Retrieves the current outlined [ButtonColors] at the call site's position the hierarchy.
     */
    val outlinedButtonColors: ButtonColors
        @Composable
        get() = LocalExtendedOutlinedButtonColors.current

    /**
     * Retrieves the current text [ButtonColors] at the call site's position the hierarchy.
     */
    val textButtonColors: ButtonColors
        @Composable
        get() = LocalExtendedTextButtonColors.current

    /**
     * Retrieves the current [SwitchColors] at the call site's position the hierarchy.
     */
    val switchColors: SwitchColors
        @Composable
        get() = LocalExtendedSwitchColors.current

    /**
     * Retrieves the current [BorderStroke] for outlined or enabled components at the call site's position the hierarchy.
     */
    @Composable
    fun outlinedBorderColors(enabled: Boolean) =
        if (!enabled) LocalExtendedOutlinedBorderDisabledColors.current else LocalExtendedOutlinedBorderColors.current

    /**
     * Retrieves the current [Colors] at the call site's position the hierarchy.
     */
    val colors: Colors
        /**
         * Delegating to MaterialTheme means any MaterialTheme override further up also changes
         * this value.
         */
        @Composable
        get() = MaterialTheme.colors

    /**
     * Retrieves the current [ExtendedColors] at the call site's position the hierarchy.
     */
    val extendedColors: ExtendedColors
        @Composable
        get() = LocalExtendedColors.current

    /**
     * The type is inferred from LocalDividerColor.
     */
    val dividerColor
        @Composable
        get() = LocalDividerColor.current

    /**
     * Retrieves the current [Typography] at the call site's position the hierarchy.
     */
    val typography: Typography
        @Composable
        get() = MaterialTheme.typography

    /**
     * Retrieves the current [Dimens] at the call site's position the hierarchy.
     */
    val dimens: Dimens
        @Composable
        get() = LocalExtendedDimens.current

    /**
     * Retrieves the default text style at the call site's position in the hierarchy.
     */
    val textStyle: TextStyle
        /**
         * Returns whatever LocalTextStyle is nearest the caller, including local overrides.
         */
        @Composable
        get() = LocalTextStyle.current

    /**
     * Retrieves the current [ExtendedTypography] at the call site's position the hierarchy.
     */
    val extendedTypography: ExtendedTypography
        @Composable
        get() = LocalExtendedTypography.current

    /**
     * This is a plain field, not snapshot state, so changing it does not trigger recomposition. It
     * is shared across every screen and can only be set from inside this module.
     */
    var shouldHideNavBar: Boolean = false
        internal set
}
