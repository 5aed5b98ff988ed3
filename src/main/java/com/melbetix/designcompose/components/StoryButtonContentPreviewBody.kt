/*
 * Builds a preview screen for button content. A padded column stacks three Material buttons, then
 * a StoryButton and a StoryOutlinedButton, each of the last two inside a box capped at 200dp wide.
 * Every click handler is a singleton object whose invoke does nothing. Every label comes from the
 * shared lambdas lambda_1 to lambda_5, and this object is itself wrapped as lambda_6.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Button
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

internal object StoryButtonContentPreviewBody : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the flags masked with 0xb equal 0x2 while the composer is skipping.
        // For example, changed 0x2 with skipping set goes to skipToGroupEnd, while changed 0x3
        // masks to 0x3 and recomposes.
        if (changed and 0xb != 0x2 || !composer.skipping) {
            // A trace section is opened only while a trace is running, and its key equals the key
            // lambda_6 is registered under.
            if (isTraceInProgress()) traceEventStart(
                -888120844,
                changed,
                -1,
                "com.melbetix.designcompose.components.ComposableSingletons\$StoryButtonContentKt.lambda-6.<anonymous> (StoryButtonContent.kt:64)"
            )
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The order of calls sets the top-to-bottom order in the column; these Material
                // buttons take lambda_1, lambda_2 and lambda_3 as labels.
                Button(
                    onClick = StoryButtonContentPreviewFirstButtonClick,
                    content = `ComposableSingletons$StoryButtonContentKt`.lambda_1
                )
                Button(
                    onClick = StoryButtonContentPreviewSecondButtonClick,
                    content = `ComposableSingletons$StoryButtonContentKt`.lambda_2
                )
                Button(
                    onClick = StoryButtonContentPreviewThirdButtonClick,
                    content = `ComposableSingletons$StoryButtonContentKt`.lambda_3
                )
                Spacer(Modifier.height(8.dp))
                // Caps the width at 200dp, so the long label is laid out against a narrow width.
                // The button may still be narrower.
                // With propagateMinConstraints false, the Box's minimum size is not forced onto
                // the button inside.
                Box(
                    modifier = Modifier.sizeIn(maxWidth = 200.dp),
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = false
                ) {
                    StoryButton(
                        onClick = StoryButtonContentPreviewStoryButtonClick,
                        content = `ComposableSingletons$StoryButtonContentKt`.lambda_4
                    )
                }
                Spacer(Modifier.height(8.dp))
                // This box has the same width cap as the one above, so both Story buttons are laid
                // out against the same narrow width.
                Box(
                    modifier = Modifier.sizeIn(maxWidth = 200.dp),
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = false
                ) {
                    StoryOutlinedButton(
                        onClick = StoryButtonContentPreviewOutlinedButtonClick,
                        content = `ComposableSingletons$StoryButtonContentKt`.lambda_5
                    )
                }
            }
            // This closes the trace section opened above, so the two tracing checks must stay
            // paired.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            // On the skip path nothing new is emitted, and the composer keeps the group's earlier
            // content.
            composer.skipToGroupEnd()
        }
    }
}
