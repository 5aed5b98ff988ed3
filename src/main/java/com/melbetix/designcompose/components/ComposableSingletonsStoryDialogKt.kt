/*
 * Builds a registry of seventeen composable lambdas: each val wraps a holder object's lambda0 with
 * composableLambdaInstance and casts it to the FunctionN shape its callers invoke. Holder bodies
 * read other entries when they run, so lambda_16 uses footer lambda_15, which uses labels
 * lambda_13 and lambda_14, and lambda_12 uses footer lambda_11. Properties are set in declaration
 * order when the object is first accessed.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Each content lambda is wrapped once as a composable lambda instance under its own key.
object `ComposableSingletons$StoryDialogKt` {
    /**
     * The key given here reappears as the first argument of traceEventStart inside the block. For
     * example, lambda_12's -1810661049 is the key in ComposableSingletonsStoryDialogOkDialog. Change
     * both together, and keep every entry's key distinct so their groups stay apart.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = -863166848,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt1.lambda0
                ) as Function2<Composer, Int, Unit>

    /**
     * No receiver: called with only a Composer and the changed flags, the same shape as lambda_1,
     * lambda_3 and lambda_4.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = 2047018622,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt10.lambda0
                ) as Function2<Composer, Int, Unit>

    /**
     * The cast only fixes the arity; type arguments are erased, so a block whose real parameters
     * differ would fail only when invoked, not here.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1159743177,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt11.lambda0
                ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1710650672,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt12.lambda0
                ) as Function2<Composer, Int, Unit>

    /**
     * First RowScope entry; lambda_5, 6, 7, 10, 13 and 14 take a RowScope receiver, so they fit a
     * Row's content slot.
     */
    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = -427956990,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt13.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Every entry passes tracked = false with a block held in a val; each instance is built once
     * at object setup and nothing here replaces its block.
     */
    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1214796358,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt14.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_7: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = -1752084191,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt15.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * FooterScope receiver, the same shape as lambda_11 and lambda_15, which StoryDialog accepts
     * as its fourth argument.
     */
    internal val lambda_8: Function3<FooterScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1533569540,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt16.lambda0
                ) as Function3<FooterScope, Composer, Int, Unit>

    /**
     * Holder suffixes do not follow entry numbers: lambda_9 reads Kt17, lambda_10 Kt2, lambda_11
     * Kt3, so match entries by key, not by suffix.
     */
    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = 135898944,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt17.lambda0
                ) as Function2<Composer, Int, Unit>

    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1784632969,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt2.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Footer passed by ComposableSingletonsStoryDialogOkDialog to StoryDialog.
     */
    internal val lambda_11: Function3<FooterScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1320985355,
                tracked = false,
                block = ComposableSingletonsStoryDialogKt3.lambda0
                ) as Function3<FooterScope, Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = -1810661049,
                tracked = false,
                block = ComposableSingletonsStoryDialogOkDialog.lambda0
                ) as Function2<Composer, Int, Unit>

    /**
     * Confirm label content, called by lambda_15's PositiveButton.
     */
    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = -763776420,
                tracked = false,
                block = ComposableSingletonsStoryDialogConfirmLabel.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Deny label content, called by lambda_15's NegativeButton.
     */
    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = -1802709600,
                tracked = false,
                block = ComposableSingletonsStoryDialogDenyLabel.lambda0
                ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Its block reads lambda_13 and lambda_14 each time it runs and is the footer for lambda_16.
     */
    internal val lambda_15: Function3<FooterScope, Composer, Int, Unit> =
        composableLambdaInstance(
                key = 1059168862,
                tracked = false,
                block = ComposableSingletonsStoryDialogConfirmDenyFooter.lambda0
                ) as Function3<FooterScope, Composer, Int, Unit>

    /**
     * Whole confirm/deny sample dialog; its key 262924698 equals the trace key in its holder.
     */
    internal val lambda_16: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = 262924698,
                tracked = false,
                block = ComposableSingletonsStoryDialogConfirmDenyDialog.lambda0
                ) as Function2<Composer, Int, Unit>

    /**
     * The only dialog entry here whose block calls StoryMessageDialog rather than StoryDialog.
     */
    internal val lambda_17: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
                key = -1319143965,
                tracked = false,
                block = ComposableSingletonsStoryDialogMessageDialog.lambda0
                ) as Function2<Composer, Int, Unit>
}
