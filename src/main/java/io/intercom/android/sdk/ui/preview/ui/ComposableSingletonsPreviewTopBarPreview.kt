/*
 * Draws PreviewTopBar once as a function object that takes a Composer and change flags, wrapped in
 * trace events while tracing is active.
 */
package io.intercom.android.sdk.ui.preview.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Preview content for PreviewTopBar with no-op click handlers.
internal object ComposableSingletonsPreviewTopBarPreview : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when the inputs are unchanged.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end are each guarded by the same tracing check, so an event is opened and
            // closed only while tracing runs.
            if (isTraceInProgress()) {
                traceEventStart(
                    1187321600, changed, -1,
                    "io.intercom.android.sdk.ui.preview.ui.ComposableSingletons\$PreviewTopBarKt.lambda-1.<anonymous> (PreviewTopBar.kt:95)"
                )
            }
            // The two empty lambdas make both click handlers do nothing; the composer and the last
            // two integers pass straight through.
            PreviewTopBar(null, true, true, false, {}, {}, null, null, composer, 221616, 201)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
