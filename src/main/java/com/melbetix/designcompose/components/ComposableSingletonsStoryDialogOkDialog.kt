/*
 * Holds the lambda registered as lambda_12 that renders StoryDialog with sample title and body
 * text, an empty lambda and footer lambda_11, tracing under -1810661049 only while a trace runs.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsStoryDialogOkDialog {
  @JvmField
  val lambda0: Function2<Composer, Int, Unit> = {
      composer: Composer, changed: Int ->
    // Skip only when nothing changed and the composer allows skipping.
    if((changed and 0b1011 != 0b0010 || !composer.skipping)) {
      if (isTraceInProgress()) {
          traceEventStart(-1810661049, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-12.<anonymous> (StoryDialog.kt:274)")
        }
        // lambda_11 is fetched from the registry only when this body runs, so the registry reading
        // lambda0 during its own setup starts no initialization cycle.
        StoryDialog(

            "Far far away, behind the word",

            {},
            "Separated they live in Bookmarksgrove.",

            `ComposableSingletons$StoryDialogKt`.lambda_11
        , composer, 3510, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        composer.skipToGroupEnd()
    }
  }
}
