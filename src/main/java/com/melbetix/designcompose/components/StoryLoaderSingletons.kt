/*
 * Two composable lambdas, built once with the object, that forward to the StoryLoader wrappers'
 * invoke.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

object StoryLoaderSingletons {
    internal val lambda1: @Composable () -> Unit = { StoryLoaderLambda1() }

    internal val lambda2: @Composable () -> Unit = { StoryLoaderLambda2() }
}
