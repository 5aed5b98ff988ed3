/*
 * Defines three preset Dimens sets whose touch sizes grow and whose maximum width fraction shrinks
 * from small to large.
 */
@file:JvmName("DimensKt")

package com.melbetix.designcompose

import androidx.compose.ui.unit.dp

/**
 * biggerTouchableSize is 1.25 times minTouchableSize here: 48 × 1.25 = 60.
 */
val smallLayoutDimens =
    Dimens(
        minTouchableSize = 48.dp,
        biggerTouchableSize = 60.dp,
        contentHorizontalPadding = 16.dp,
        contentVerticalPadding = 16.dp,
        horizontalSpacing = 8.dp,
        verticalSpacing = 8.dp,
        configurationMaxPercentWidth = 0.8f
    )
/**
 * Same 1.25 ratio: 56 × 1.25 = 70, and horizontal spacing doubles to 16.
 */
val mediumLayoutDimens =
    Dimens(
        minTouchableSize = 56.dp,
        biggerTouchableSize = 70.dp,
        contentHorizontalPadding = 16.dp,
        contentVerticalPadding = 16.dp,
        horizontalSpacing = 16.dp,
        verticalSpacing = 8.dp,
        configurationMaxPercentWidth = 0.7f
    )
/**
 * 72 × 1.25 = 90; only this set raises content padding to 24.
 */
val largeLayoutDimens =
    Dimens(
        minTouchableSize = 72.dp,
        biggerTouchableSize = 90.dp,
        contentHorizontalPadding = 24.dp,
        contentVerticalPadding = 24.dp,
        horizontalSpacing = 16.dp,
        verticalSpacing = 8.dp,
        configurationMaxPercentWidth = 0.6f
    )
