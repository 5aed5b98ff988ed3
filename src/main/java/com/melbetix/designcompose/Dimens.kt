/*
 * Holds one set of layout measurements: touch target sizes, paddings, spacings and a width
 * fraction.
 */
package com.melbetix.designcompose

import androidx.compose.ui.unit.Dp

data class Dimens(
    val minTouchableSize: Dp,
    val biggerTouchableSize: Dp,
    val contentHorizontalPadding: Dp,
    val contentVerticalPadding: Dp,
    val horizontalSpacing: Dp,
    val verticalSpacing: Dp,
    val configurationMaxPercentWidth: Float
)
