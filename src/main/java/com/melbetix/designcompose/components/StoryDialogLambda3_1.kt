/*
 * Singleton no-argument callback that does nothing, used as the single-button footer's positive
 * click handler.
 */
package com.melbetix.designcompose.components

internal object StoryDialogLambda3_1 : Function0<Unit> {
        override fun invoke() {
    }
}
