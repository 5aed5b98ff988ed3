/*
 * Same text-only content as StoryOutlinedButtonLambda2, rendering the "Understand" label from a
 * RowScope receiver.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object StoryOutlinedButtonLambda5 {
    @Composable
    operator fun RowScope.invoke() {
        StoryButtonContent("Understand")
    }
}
