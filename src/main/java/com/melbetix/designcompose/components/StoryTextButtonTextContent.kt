/*
 * Supplies text-only RowScope content, passing the label "Understand" to StoryButtonContent.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.StoryTextButtonTextContent() = StoryButtonContent("Understand")
