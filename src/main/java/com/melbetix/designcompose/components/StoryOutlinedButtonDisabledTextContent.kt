package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object StoryOutlinedButtonDisabledTextContent {
    @Composable
    operator fun RowScope.invoke() {
        // Same text-only content as StoryOutlinedButtonTextContent, held as a separate object.
        StoryButtonContent("Understand")
    }
}
