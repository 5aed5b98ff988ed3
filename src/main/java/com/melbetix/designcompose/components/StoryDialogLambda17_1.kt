/*
 * Singleton no-argument callback passed as the sample dialog's onDismissRequest; invoking it has
 * no effect.
 */
package com.melbetix.designcompose.components

internal object StoryDialogLambda17_1 : Function0<Unit> {
        override fun invoke() {
    }
}
