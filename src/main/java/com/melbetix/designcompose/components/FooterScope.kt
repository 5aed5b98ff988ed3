/*
 * Collects up to three footer button slots: each button function stores a lambda wrapping its
 * button style in the matching field instead of drawing it, so the fields and count can be read
 * after the calls.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class FooterScope {

    @Composable
    fun PositiveButton(
        onClick: () -> Unit,
        enabled: Boolean = true,
        content: @Composable RowScope.() -> Unit
    ) {
        // Only assigns the slot; nothing is emitted here, and a second call replaces the earlier
        // lambda.
        positiveButton = {
            StoryButton(onClick, enabled = enabled, content = content)
        }
    }

    @Composable
    fun NegativeButton(
        onClick: () -> Unit,
        enabled: Boolean = true,
        content: @Composable RowScope.() -> Unit
    ) {
        negativeButton = {
            StoryOutlinedButton(onClick, enabled = enabled, content = content)
        }
    }

    @Composable
    fun CancelButton(
        onClick: () -> Unit,
        enabled: Boolean = true,
        content: @Composable RowScope.() -> Unit
    ) {
        cancelButton = {
            StoryTextButton(onClick, enabled = enabled, content = content)
        }
    }

    var positiveButton: (@Composable () -> Unit)? = null
    var negativeButton: (@Composable () -> Unit)? = null
    var cancelButton: (@Composable () -> Unit)? = null

    /**
     * Counts the filled slots, so 0 to 3; for example, only positive and cancel set gives 2.
     */
    fun getButtonCount() = listOfNotNull(positiveButton, negativeButton, cancelButton).size

}
