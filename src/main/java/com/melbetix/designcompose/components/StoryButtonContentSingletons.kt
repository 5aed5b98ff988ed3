/*
 * Holds one shared instance of each composable lambda used by the button content preview. Each
 * instance is built once, when the object is initialized, with a fixed key and tracking set to
 * false. lambda_1 to lambda_5 are the button labels read by StoryButtonContentPreviewBody, and
 * lambda_6 wraps that body itself.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$StoryButtonContentKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1639887154, false,
        StoryButtonContentLambda1
    ) as @Composable RowScope.() -> Unit

    internal val lambda_2: @Composable RowScope.() -> Unit = composableLambdaInstance(
        398848055, false,
        StoryButtonContentLambda2
    ) as @Composable RowScope.() -> Unit

    internal val lambda_3: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -638162346, false,
        StoryButtonContentLambda3
    ) as @Composable RowScope.() -> Unit

    /**
     * The keys of lambda_4, lambda_5 and lambda_6 equal the trace keys that their wrapped objects
     * pass to traceEventStart, so changing one of a pair means changing both.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -696580664, false,
        StoryButtonContentPreviewStoryButtonLabel
    ) as @Composable RowScope.() -> Unit

    internal val lambda_5: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1353614256, false,
        StoryButtonContentPreviewOutlinedButtonLabel
    ) as @Composable RowScope.() -> Unit

    internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(
        -888120844, false,
        StoryButtonContentPreviewBody
    ) as @Composable () -> Unit

}
