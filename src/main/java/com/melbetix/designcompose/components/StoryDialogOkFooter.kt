/*
 * Footer-scoped lambda placing one PositiveButton, wired to the no-op StoryDialogOkClick and the
 * plain StoryDialogOkLabel.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal val StoryDialogOkFooter: @Composable FooterScope.() -> Unit = {
            PositiveButton(onClick = StoryDialogOkClick, buttonContent = StoryDialogOkLabel)
        }
