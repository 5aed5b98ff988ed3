package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

internal object StoryOutlinedButtonDisabledTextIconContent {
    @Composable
    operator fun RowScope.invoke() {
        // Same label and Painter icon as StoryOutlinedButtonTextIconContent; painterResource only works
        // inside composition.
        StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light))
    }
}
