/*
 * Callable object that composes StoryLoader, used by StoryLoaderSingletons.storyLoader.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal object StoryLoaderContent {
    @Composable
    operator fun invoke() {
        StoryLoader()
    }
}
