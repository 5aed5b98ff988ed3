/*
 * Supplies the label for the outlined button in the button content preview. When it is not
 * skipped, it passes a fixed text and a painter loaded from a drawable resource to
 * StoryButtonContent, between trace markers whose key equals lambda_5's key.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R
import kotlin.jvm.internal.Lambda

internal object StoryButtonContentPreviewOutlinedButtonLabel : Lambda<Unit>(3), (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The body is skipped only when the flags masked with 0x51 equal 0x10 and the composer is
        // skipping. Changed 0x10 skips, while changed 0x11 masks to 0x11 and recomposes.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                1353614256,
                changed,
                -1,
                "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonContentKt.lambda-5.<anonymous> (StoryButtonContent.kt:93)"
            )
            StoryButtonContent(
                text = "Understand and agree to terms and conditions",
                iconPainter = painterResource(id = R.drawable.fa_triangle_exclamation_light)
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
