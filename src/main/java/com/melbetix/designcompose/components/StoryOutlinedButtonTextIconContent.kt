/*
 * Composes button content with the Understand label and the triangle-exclamation drawable inside a
 * RowScope.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

internal object StoryOutlinedButtonTextIconContent {
    @Composable
    operator fun RowScope.invoke() {
        // The icon goes in as a Painter, loaded during composition by painterResource.
        StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light))
    }
}
