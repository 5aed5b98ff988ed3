/*
 * Footer content that calls PositiveButton, NegativeButton and CancelButton in that order, each
 * with a no-op click handler and its own label content: OK with check, No, Cancel.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal val StoryDialogLambda16: @Composable FooterScope.() -> Unit = {
            PositiveButton(onClick = StoryDialogLambda16_1, buttonContent = StoryDialogLambda13)
            NegativeButton(onClick = StoryDialogLambda16_2, buttonContent = StoryDialogLambda14)
            CancelButton(onClick = StoryDialogLambda16_3, buttonContent = StoryDialogLambda15)
        }
