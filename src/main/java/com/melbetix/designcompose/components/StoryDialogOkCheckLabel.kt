package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

/**
 * OK label with a check icon, unlike StoryDialogOkLabel, which shows the label only.
 */
internal val StoryDialogOkCheckLabel: @Composable RowScope.() -> Unit = {
            StoryButtonContent(text = "OK", iconPainter = painterResource(R.drawable.check_regular_small))
        }
