/*
 * Function0 singleton for the negative action; its invoke runs no code.
 */
package com.melbetix.designcompose.components

internal object StoryDialogNegativeClick : Function0<Unit> {
        override fun invoke() {
    }
}
