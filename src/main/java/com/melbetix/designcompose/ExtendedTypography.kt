/*
 * Groups three extra text styles: error, bigger button and hyperlink.
 */
package com.melbetix.designcompose

import androidx.compose.ui.text.TextStyle

data class ExtendedTypography(
    val error: TextStyle,
    val biggerButton: TextStyle,
    val hyperlink: TextStyle
)
