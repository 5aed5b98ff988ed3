/*
 * Holds one lambda that renders StoryDialog with fixed sample title and body text and the
 * confirm/deny footer lambda_15; the registry wraps it as lambda_16 under the key it traces.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsStoryDialogConfirmDenyDialog {
  @JvmField
  val lambda0: Function2<Composer, Int, Unit> = {
      composer: Composer, changed: Int ->
    if((changed and 0b1011 != 0b0010 || !composer.skipping)) {
      if (isTraceInProgress()) {
          traceEventStart(262924698, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-16.<anonymous> (StoryDialog.kt:291)")
        }
        StoryDialog("Far far away, behind the word", {}, "Separated they live in Bookmarksgrove.", `ComposableSingletons$StoryDialogKt`.lambda_15, composer, 3510, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        // Reached only when (changed and 0b1011) equals 0b0010 and composer.skipping is true; for
        // example changed 0b0010 can skip, while 0b0011 masks to 0b0011 and runs the body.
        composer.skipToGroupEnd()
    }
  }
}
