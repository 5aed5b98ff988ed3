package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Plain OK label with no icon, unlike StoryDialogOkCheckLabel.
 */
internal val StoryDialogOkLabel: @Composable RowScope.() -> Unit = {
            StoryButtonContent(text = "OK")
        }
