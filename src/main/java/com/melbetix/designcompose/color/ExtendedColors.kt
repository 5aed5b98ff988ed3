package com.melbetix.designcompose.color

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
class ExtendedColors internal constructor(
    /**
     * Text color
     */
    val content: Color,
    /**
     * Light grey
     */
    val greyXLight: Color,
    /**
     * Grey
     */
    val greyLight: Color,
    /**
     * Disabled color
     */
    val greyMedium: Color,
    /**
     * Disabled color
     */
    val greyDark: Color,
    /**
     * Primary color
     */
    val red: Color,
    val redLight: Color,
    val blue: Color,
    val purple: Color,
    /**
     * Contrary color scheme
     */
    val white: Color,
    /**
     * Default color scheme
     */
    val black: Color,
)
