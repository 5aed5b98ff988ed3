/*
 * Calls ButtonPreview between optional trace markers, or skips it when the composer allows.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal object StoryButtonPreviewBody : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the flags mask to 0x2 on a skipping composer. Changed 0x0
        // masks to 0x0 and still runs ButtonPreview.
        if (changed and 0xb == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                575330454,
                changed,
                -1,
                "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-1.<anonymous> (StoryButton.kt:74)"
            )
            ButtonPreview()
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
