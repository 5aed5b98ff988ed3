/*
 * Dismiss callback singleton; calling invoke has no effect on any state.
 */
package com.melbetix.designcompose.components

internal object StoryDialogLongTextDismiss : Function0<Unit> {
        override fun invoke() {
    }
}
