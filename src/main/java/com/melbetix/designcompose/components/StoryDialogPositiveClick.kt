/*
 * Positive-action Function0 singleton whose invoke returns without doing anything.
 */
package com.melbetix.designcompose.components

internal object StoryDialogPositiveClick : Function0<Unit> {
        override fun invoke() {
    }
}
