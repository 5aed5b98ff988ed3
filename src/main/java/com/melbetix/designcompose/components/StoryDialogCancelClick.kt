/*
 * Singleton click handler whose invoke does nothing when the Cancel button is pressed.
 */
package com.melbetix.designcompose.components

internal object StoryDialogCancelClick : Function0<Unit> {
        override fun invoke() {
    }
}
