/*
 * Holds two composable lambdas, each created once, which compose the loader and overlay loader
 * objects.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

object StoryLoaderSingletons {
    internal val storyLoader: @Composable () -> Unit = { StoryLoaderContent() }

    internal val storyOverlayLoader: @Composable () -> Unit = { StoryOverlayLoaderContent() }
}
