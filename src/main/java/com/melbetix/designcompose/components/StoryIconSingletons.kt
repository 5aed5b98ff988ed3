/*
 * Keeps one shared composable lambda per StoryIcon object. lambda3 renders the other two inside
 * StoryIconLambda3's column.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

object StoryIconSingletons {
    internal val lambda1: @Composable () -> Unit = { StoryIconLambda1() }

    internal val lambda2: @Composable () -> Unit = { StoryIconLambda2() }

    internal val lambda3: @Composable () -> Unit = { StoryIconLambda3() }
}
