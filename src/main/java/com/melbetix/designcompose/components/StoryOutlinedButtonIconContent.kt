/*
 * Composes icon-only button content inside a RowScope.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.melbetix.designcompose.R

internal object StoryOutlinedButtonIconContent {
    @Composable
    operator fun RowScope.invoke() {
        // The named argument skips the earlier parameters, so they take their defaults.
        StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light)
    }
}
