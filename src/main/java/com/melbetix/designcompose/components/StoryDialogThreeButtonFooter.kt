/*
 * Fills a story dialog's FooterScope with three buttons: positive, negative and cancel, each wired
 * to its own shared click handler and label.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal val StoryDialogThreeButtonFooter: @Composable FooterScope.() -> Unit = {
            PositiveButton(onClick = StoryDialogPositiveClick, buttonContent = StoryDialogOkCheckLabel)
            NegativeButton(onClick = StoryDialogNegativeClick, buttonContent = StoryDialogNoLabel)
            CancelButton(onClick = StoryDialogCancelClick, buttonContent = StoryDialogCancelLabel)
        }
