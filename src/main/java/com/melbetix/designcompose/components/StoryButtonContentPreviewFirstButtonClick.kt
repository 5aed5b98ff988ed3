package com.melbetix.designcompose.components

import kotlin.jvm.internal.Lambda

/**
 * A single shared instance, so the first Button's onClick never changes.
 */
internal object StoryButtonContentPreviewFirstButtonClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Preview button, clicks do nothing.
    }
}
