/*
 * Supplies the footer for the confirm/deny sample dialog: inside FooterScope it emits
 * PositiveButton labelled by lambda_13, then NegativeButton labelled by lambda_14, each given an
 * empty lambda and false; the registry exposes it as lambda_15.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsStoryDialogConfirmDenyFooter {
  /**
   * Unlike the other blocks it has no changed or skipping check, so every call emits both buttons.
   */
  @JvmField
  val lambda0: Function3<FooterScope, Composer, Int, Unit> =
      {
      footerScope: FooterScope, composer: Composer,
      changed: Int ->
      if (isTraceInProgress()) {
          traceEventStart(1059168862, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryDialogKt.lambda-15.<anonymous> (StoryDialog.kt:296)")
        }
        footerScope.PositiveButton(

            {},

            false,


            `ComposableSingletons$StoryDialogKt`.lambda_13, composer, 4486, 2)

        footerScope.NegativeButton(

            {},

            false,


            `ComposableSingletons$StoryDialogKt`.lambda_14, composer, 4486, 2)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
  }
}
