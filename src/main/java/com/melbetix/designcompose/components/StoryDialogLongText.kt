/*
 * Renders StoryDialog with long Lorem Ipsum text, a 13-word title and a 300-word description, to
 * show how the dialog handles long content.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

/**
 * The dismiss handler and the footer are shared story values.
 */
internal val StoryDialogLongText: @Composable () -> Unit = {
            StoryDialog(title = LoremIpsum(words = 13).values.joinToString(""), onDismissRequest = StoryDialogLongTextDismiss, description = LoremIpsum(words = 300).values.joinToString(""), footerContent = StoryDialogThreeButtonFooter)
        }
