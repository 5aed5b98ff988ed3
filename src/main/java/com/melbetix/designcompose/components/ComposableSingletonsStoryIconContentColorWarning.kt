/*
 * Holds one lambda that draws StoryIcon from the fa_triangle_exclamation_light drawable with null
 * for its next two arguments, inside the usual skip check and optional trace section.
 */
package com.melbetix.designcompose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

/**
 * Same content as ComposableSingletonsStoryIconWhiteWarning, traced under its own key 291826506. The two
 * keys must stay different so the groups are not confused.
 */
internal object ComposableSingletonsStoryIconContentColorWarning {
  @JvmField
  val lambda0: Function2<Composer, Int, Unit> = {
      composer: Composer, changed: Int ->
    if((changed and 0b1011 != 0b0010 || !composer.skipping)) {
      if (isTraceInProgress()) {
          traceEventStart(291826506, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons${'$'}StoryIconKt.lambda-2.<anonymous> (StoryIcon.kt:47)")
        }
        // painterResource is itself composable and takes the same composer, so it is evaluated
        // inside the body on each run, not once when the object is created.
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
