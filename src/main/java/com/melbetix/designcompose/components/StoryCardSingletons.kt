/*
 * Holds two shared composable lambdas for a warning card. lambda_2 places a WarningCard and hands
 * it lambda_1 as its content. lambda_1 builds a horizontal row by hand: it creates or reuses a
 * layout node and sets its measure policy, composition locals and key hash. It then emits a
 * StoryIcon followed by a padded line of placeholder text. The group and node calls are strictly
 * paired, so any added start call needs a matching end in reverse order.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixTheme

object `ComposableSingletons$StoryCardKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-510113752, false) { composer: Composer, changed: Int ->
  if ((0xb).and(changed) != 2 || !composer.skipping) {
    if (isTraceInProgress()) { traceEventStart(-510113752, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryCardKt.lambda-1.<anonymous> (StoryCard.kt:42)") }
    val verticalAlignment = Alignment.CenterVertically
    composer.startReplaceableGroup(693286680)
    val rowModifier = Modifier
    // Children are packed from the start edge and centred vertically. This policy is set on the
    // node below.
    val rowMeasurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
    composer.startReplaceableGroup(-1323940314)
    val compositeKeyHash = getCurrentCompositeKeyHash(composer, 0)
    val localMap = composer.currentCompositionLocalMap
    val factory = ComposeUiNode.Companion.Constructor
    val materialize = modifierMaterializerOf(rowModifier)
    // Calls invalidApplier when the composer's applier is not an Applier, before any node is
    // started.
    if (composer.applier !is Applier<*>) {
      invalidApplier()
    }
    composer.startReusableNode()
    // On first composition a new node is built from the factory. On later passes the existing node
    // is reused.
    if (composer.inserting) {
      composer.createNode(factory)
    } else {
      composer.useNode()
    }
    val updater = Updater<ComposeUiNode>(composer)
    updater.set(rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
    updater.set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
    // The hash is stored and applied only when the node is new or the remembered hash differs, so
    // an unchanged recomposition skips the write.
    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
      composer.updateRememberedValue(compositeKeyHash)
      composer.apply(compositeKeyHash, setCompositeKeyHash)
    }
    // Applies rowModifier to the node through a skippable updater, after the measure policy and
    // locals are set.
    materialize(SkippableUpdater<ComposeUiNode>(composer), composer, 0b0000)
    composer.startReplaceableGroup(2058660585)
    StoryIcon(painterResource(R.drawable.fa_triangle_exclamation_light, composer, 0b0000), null, null, composer, 8, 6)
    // Placeholder text from LoremIpsum(7), joined into one string. It is rebuilt on every pass
    // through this body.
    val text = LoremIpsum(7).values.joinToString()
    val theme = MelbetixTheme
    val body1 = theme.getTypography(composer, 8).body1
    // Padding is 8.dp at top and bottom, zero at the start and the theme's
    // contentHorizontalPadding at the end, so the text adds no gap after the icon. The text uses
    // the theme's body1 style.
    androidx.compose.material.Text__4IGK_g(text, Modifier.padding(PaddingValues(0.dp, 8.dp, theme.getDimens(composer, 8).contentHorizontalPadding, 8.dp)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, body1, composer, 0b0000, 0b0000, 65532)
    // These closing calls must mirror the starts above in reverse: first the content group, then
    // the node, then the two outer replaceable groups.
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    if (isTraceInProgress()) { traceEventEnd() }
  } else {
    composer.skipToGroupEnd()
  }
} as Function2<Composer, Int, Unit>
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1936427624, false) { composer: Composer, changed: Int ->
  if ((0xb).and(changed) != 2 || !composer.skipping) {
    if (isTraceInProgress()) { traceEventStart(1936427624, changed, -1, "com.melbetix.designcompose.components.ComposableSingletons\$StoryCardKt.lambda-2.<anonymous> (StoryCard.kt:41)") }
    // WarningCard receives null first and lambda_1 as its content. lambda_1 is read from this
    // object each time the body runs.
    WarningCard(null, lambda_1, composer, 48, 1)
    if (isTraceInProgress()) { traceEventEnd() }
  } else {
    composer.skipToGroupEnd()
  }
} as Function2<Composer, Int, Unit>
}
