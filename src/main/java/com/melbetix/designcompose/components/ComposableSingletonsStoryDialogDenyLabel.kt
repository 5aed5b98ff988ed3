package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * This block matches ComposableSingletonsStoryDialogConfirmLabel but is labelled "Deny". It is the content
 * for lambda_14 and is used by the negative button.
 */
internal object ComposableSingletonsStoryDialogDenyLabel {
  @JvmField
  val lambda0: Function3<RowScope, Composer, Int, Unit> = {
      _: RowScope,
      composer: Composer, changed: Int ->
    if((changed and 0b01010001 != 0b00010000 || !composer.skipping)) {
      if (isTraceInProgress()) {
          // The key -1802709600 is lambda_14's key, so this trace lines up with that group.
          traceEventStart(-1802709600, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-14.<anonymous> (StoryDialog.kt:300)")
        }
        StoryButtonContent("Deny", null, composer, 6, 2)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        composer.skipToGroupEnd()
    }
  }
}
