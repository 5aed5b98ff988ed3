/*
 * Supplies RowScope content for a button, handing StoryButtonContent the label "Understand" and a
 * painter loaded from the triangle-exclamation drawable.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

@Composable
internal fun RowScope.StoryTextButtonDisabledTextIconContent() =
    StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light))
