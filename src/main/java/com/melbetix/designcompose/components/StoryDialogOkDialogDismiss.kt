/*
 * Dismiss handler object for the OK dialog; invoke performs no work.
 */
package com.melbetix.designcompose.components

internal object StoryDialogOkDialogDismiss : Function0<Unit> {
        override fun invoke() {
    }
}
