/*
 * Row-scoped button content that passes the fixed text Cancel to StoryButtonContent.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val StoryDialogCancelLabel: @Composable RowScope.() -> Unit = {
            StoryButtonContent(text = "Cancel")
        }
