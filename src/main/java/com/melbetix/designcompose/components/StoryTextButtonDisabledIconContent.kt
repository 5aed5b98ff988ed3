package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.melbetix.designcompose.R

/**
 * Same icon-only content as StoryTextButtonIconContent, called from a RowScope.
 */
@Composable
internal fun RowScope.StoryTextButtonDisabledIconContent() = StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light)
