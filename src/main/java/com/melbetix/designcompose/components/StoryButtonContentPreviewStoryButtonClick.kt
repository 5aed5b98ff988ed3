package com.melbetix.designcompose.components

import kotlin.jvm.internal.Lambda

/**
 * A single shared instance, so StoryButton's onClick never changes between compositions.
 */
internal object StoryButtonContentPreviewStoryButtonClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Preview button, clicks do nothing.
    }
}
