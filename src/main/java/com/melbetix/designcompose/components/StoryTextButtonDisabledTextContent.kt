package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Same text-only content as StoryTextButtonTextContent, also needing a RowScope receiver.
 */
@Composable
internal fun RowScope.StoryTextButtonDisabledTextContent() = StoryButtonContent("Understand")
