/*
 * Supplies RowScope content that gives StoryButtonContent only the triangle-exclamation drawable,
 * by resource id rather than painter.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.melbetix.designcompose.R

@Composable
internal fun RowScope.StoryTextButtonIconContent() = StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light)
