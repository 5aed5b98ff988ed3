/*
 * Holds one lambda that draws StoryIcon with the fa_triangle_exclamation_light painter and null
 * for its next two arguments; only its trace key -279221485 and label set it apart from the
 * content-color variant.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

internal object ComposableSingletonsStoryIconWhiteWarning {
  @JvmField
  val lambda0: Function2<Composer, Int, Unit> = {
      composer: Composer, changed: Int ->
    if((changed and 0b1011 != 0b0010 || !composer.skipping)) {
      if (isTraceInProgress()) {
          // traceEventStart and traceEventEnd are each guarded by isTraceInProgress, so with no
          // trace running the body only calls painterResource and StoryIcon.
          traceEventStart(-279221485, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryIconKt.lambda-1.<anonymous> (StoryIcon.kt:42)")
        }
        StoryIcon(
            painterResource(R.drawable.fa_triangle_exclamation_light, composer, 0), null, null, composer, 8, 6)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        composer.skipToGroupEnd()
    }
  }
}
