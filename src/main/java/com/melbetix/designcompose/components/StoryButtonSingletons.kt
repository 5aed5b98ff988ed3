/*
 * Holds shared composable lambdas that fill a button row with StoryButtonContent in several forms:
 * icon only, a long label with accented letters, a short label with a painter icon, and a short
 * label alone. Each lambda is built once as a field of this object, so every reader of a field
 * gets the same instance. Every body runs in the same order: the skip check, an optional trace
 * start, the content call, then the matching trace end. The RowScope receiver is ignored.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

object `ComposableSingletons$StoryButtonKt` {
  /**
   * Takes no receiver and calls no content. When the masked change flags (0xb) equal 2 and the
   * composer is skipping, it jumps to the group end; otherwise it just returns. Either way it
   * emits no UI.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(575330454, false) { composer: Composer, changed: Int ->
  if ((0xb).and(changed) == 2 && composer.skipping) { composer.skipToGroupEnd() }
} as Function2<Composer, Int, Unit>
  /**
   * Icon-only variant. The body is skipped only when the 0x51 mask of the change flags equals 16
   * and the composer is skipping; otherwise it recomposes. lambda_5 has the same body under a
   * different key.
   */
  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-754313874, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    // The trace section opens only while a trace is being recorded, labelled with this lambda's
    // key and source position. The traceEventEnd below must run on the same path to close it.
    if (isTraceInProgress()) { traceEventStart(-754313874, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-2.<anonymous> (StoryButton.kt:85)") }
    StoryButtonContent(null, com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light, composer, 0, 1)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2059915227, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    if (isTraceInProgress()) { traceEventStart(-2059915227, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-3.<anonymous> (StoryButton.kt:88)") }
    // Text-only variant with a long label that includes accented capital and lower-case letters,
    // and no icon.
    StoryButtonContent("Understand that this is multiline button with weird character ÍÁÝŽŘČŠĚ íáýžřčšě", null, composer, 6, 2)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1341117158, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    if (isTraceInProgress()) { traceEventStart(1341117158, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-4.<anonymous> (StoryButton.kt:91)") }
    // Text plus icon. The drawable is first loaded as a Painter through painterResource, using the
    // current composer, before StoryButtonContent receives it. lambda_7 repeats this exact call.
    StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light, composer, 0b0000), composer, 70, 0)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(447182247, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    if (isTraceInProgress()) { traceEventStart(447182247, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-5.<anonymous> (StoryButton.kt:100)") }
    StoryButtonContent(null, com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light, composer, 0, 1)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-446752664, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    if (isTraceInProgress()) { traceEventStart(-446752664, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-6.<anonymous> (StoryButton.kt:106)") }
    // Short label with no icon, following the same pattern as lambda_3 but with a single word.
    StoryButtonContent("Understand", null, composer, 6, 2)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
  internal val lambda_7: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1340687575, false) { _: RowScope, composer: Composer, changed: Int ->
  if ((0x51).and(changed) == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
    if (isTraceInProgress()) { traceEventStart(-1340687575, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonKt.lambda-7.<anonymous> (StoryButton.kt:112)") }
    StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light, composer, 0b0000), composer, 70, 0)
    if (isTraceInProgress()) { traceEventEnd() }
  }
} as Function3<RowScope, Composer, Int, Unit>
}
