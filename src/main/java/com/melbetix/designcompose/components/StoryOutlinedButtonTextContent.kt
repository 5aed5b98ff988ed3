/*
 * Composes text-only button content labelled Understand inside a RowScope; other parameters keep
 * their defaults.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object StoryOutlinedButtonTextContent {
    @Composable
    operator fun RowScope.invoke() {
        StoryButtonContent("Understand")
    }
}
