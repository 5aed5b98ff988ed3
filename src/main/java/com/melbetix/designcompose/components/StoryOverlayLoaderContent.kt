/*
 * Callable object that composes StoryOverlayLoader, used by
 * StoryLoaderSingletons.storyOverlayLoader.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal object StoryOverlayLoaderContent {
    @Composable
    operator fun invoke() {
        StoryOverlayLoader()
    }
}
