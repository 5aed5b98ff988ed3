package com.melbetix.designcompose.components

import kotlin.jvm.internal.Lambda

/**
 * A single shared instance, so the second Button's onClick never changes.
 */
internal object StoryButtonContentPreviewSecondButtonClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Preview button, clicks do nothing.
    }
}
