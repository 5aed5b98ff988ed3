/*
 * Composable lambda with no content, used to leave the dialog footer blank.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composable

internal val StoryDialogContentEmptyFooter: @Composable () -> Unit = {
}
