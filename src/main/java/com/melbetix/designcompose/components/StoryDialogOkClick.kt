/*
 * Singleton OK click handler whose invoke body is empty, doing nothing.
 */
package com.melbetix.designcompose.components

internal object StoryDialogOkClick : Function0<Unit> {
        override fun invoke() {
    }
}
