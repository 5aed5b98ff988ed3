/*
 * Defines the content of the two PIN screen buttons, remove and save, each pairing a string
 * resource label with an icon.
 */
package com.melbetix.storyouspay.features.personSettings.pin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.melbetix.designcompose.components.StoryButtonContent
import com.melbetix.storyouspay.R

internal object ComposableSingletons {
    /**
     * Held as vals of an object, so each lambda is created once and reused on every recomposition.
     */
    val lambda1: @Composable RowScope.() -> Unit = { StoryButtonContent(R.string.remove_pin, R.drawable.fa_trash_can_light) }
    val lambda2: @Composable RowScope.() -> Unit = { StoryButtonContent(R.string.save, R.drawable.fa_check_light) }
}
