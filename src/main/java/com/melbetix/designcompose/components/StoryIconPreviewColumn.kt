package com.melbetix.designcompose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.melbetix.designcompose.MelbetixTheme

internal object StoryIconPreviewColumn {
    @Composable
    operator fun invoke() {
        // Stacks StoryIconSingletons whiteWarningIcon above contentColorWarningIcon on a greyMedium
        // background; each provider sets LocalContentColor only for its own lambda, white first and
        // then the theme content color.
        Column(modifier = Modifier.background(MelbetixTheme.extendedColors.greyMedium), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            CompositionLocalProvider(LocalContentColor provides MelbetixTheme.extendedColors.white) {
                StoryIconSingletons.whiteWarningIcon()
            }
            CompositionLocalProvider(LocalContentColor provides MelbetixTheme.extendedColors.content) {
                StoryIconSingletons.contentColorWarningIcon()
            }
        }
    }
}
