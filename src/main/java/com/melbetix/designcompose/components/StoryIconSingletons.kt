/*
 * Holds composable lambdas, each created once; previewColumn stacks the other two, each under its
 * own content color.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

object StoryIconSingletons {
    internal val whiteWarningIcon: @Composable () -> Unit = { StoryIconLambda1() }

    internal val contentColorWarningIcon: @Composable () -> Unit = { StoryIconLambda2() }

    internal val previewColumn: @Composable () -> Unit = { StoryIconPreviewColumn() }
}
