/*
 * Holds the lambda registered as lambda_17, which renders StoryMessageDialog with sample title and
 * body strings, null in the second and fourth positions and an empty lambda, skipping under the
 * same 0b1011 check as the dialog samples.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsStoryDialogMessageDialog {
  @JvmField
  val lambda0: Function2<Composer, Int, Unit> = {
      composer: Composer, changed: Int ->
    if((changed and 0b1011 != 0b0010 || !composer.skipping)) {
      if (isTraceInProgress()) {
          traceEventStart(-1319143965, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-17.<anonymous> (StoryDialog.kt:311)")
        }
        // Unlike the StoryDialog samples it reads no registry entry, so it depends only on its own
        // arguments.
        StoryMessageDialog("Far far away, behind the word", null,


            "Separated they live in Bookmarksgrove.", null,
            {}, composer, 24966, 10)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        composer.skipToGroupEnd()
    }
  }
}
