/*
 * Footer content with a single positive button labelled "OK" whose click handler does nothing.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal val StoryDialogLambda3: @Composable FooterScope.() -> Unit = {
            PositiveButton(onClick = StoryDialogLambda3_1, buttonContent = StoryDialogLambda2)
        }
