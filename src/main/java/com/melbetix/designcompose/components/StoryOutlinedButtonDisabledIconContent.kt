package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.melbetix.designcompose.R

internal object StoryOutlinedButtonDisabledIconContent {
    @Composable
    operator fun RowScope.invoke() {
        // Same icon-only content as StoryOutlinedButtonIconContent, held as a separate object.
        StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light)
    }
}
