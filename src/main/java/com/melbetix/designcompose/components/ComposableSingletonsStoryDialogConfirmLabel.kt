/*
 * Provides the confirm button's row content: StoryButtonContent with the text Confirm and null as
 * its second argument, registered as lambda_13 and handed to PositiveButton by the footer.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsStoryDialogConfirmLabel {
  @JvmField
  val lambda0: Function3<RowScope, Composer, Int, Unit> = {
      _: RowScope,
      composer: Composer, changed: Int ->
    if((changed and 0b01010001 != 0b00010000 || !composer.skipping)) {
      if (isTraceInProgress()) {
          traceEventStart(-763776420, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-13.<anonymous> (StoryDialog.kt:297)")
        }
        StoryButtonContent("Confirm", null, composer, 6, 2)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        // The RowScope form masks with 0b01010001 and can skip only on 0b00010000; changed
        // 0b00010001 masks to itself and forces the body.
        composer.skipToGroupEnd()
    }
  }
}
