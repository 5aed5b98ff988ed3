package com.melbetix.designcompose.components

import kotlin.jvm.internal.Lambda

/**
 * A single shared instance, so StoryOutlinedButton's onClick stays the same object.
 */
internal object StoryButtonContentPreviewOutlinedButtonClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Preview button, clicks do nothing.
    }
}
