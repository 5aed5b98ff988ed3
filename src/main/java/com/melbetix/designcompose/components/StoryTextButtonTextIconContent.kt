/*
 * Supplies RowScope content with the label "Understand" and a painter from the
 * triangle-exclamation drawable, both handed to StoryButtonContent.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

@Composable
internal fun RowScope.StoryTextButtonTextIconContent() =
    StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light))
