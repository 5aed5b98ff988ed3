/*
 * Singleton no-argument callback that does nothing, used as the negative button's click handler.
 */
package com.melbetix.designcompose.components

internal object StoryDialogLambda16_2 : Function0<Unit> {
        override fun invoke() {
    }
}
