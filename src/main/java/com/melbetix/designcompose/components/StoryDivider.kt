package com.melbetix.designcompose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixTheme

/**
 * A divider line used in dividing content.
 *
 * Simply wraps a divider with an overridden default color.
 *
 */
@Composable
fun StoryDivider(
    modifier: Modifier = Modifier,
    color: Color = MelbetixTheme.dividerColor,
    thickness: Dp = 1.dp
) {
    // The fourth argument is the start indent. Zero lets the line run the full width the modifier
    // allows.
    Divider(modifier, color, thickness, 0.dp)
}

/**
 * A divider line used in dividing content.
 *
 * Simply wraps a box with a background color, size and modifier.
 *
 */
@Composable
fun StoryVerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = MelbetixTheme.dividerColor,
    thickness: Dp = 1.dp
) {
    // The caller's modifier comes first. The fixed width and background follow it, so the colored
    // strip is exactly the thickness wide and as tall as the parent allows.
    Box(
        modifier
            .fillMaxHeight()
            .width(thickness)
            .background(color = color)
    )
}
