/*
 * Holds seven composable lambdas for the payment list UI as single shared values. They are a
 * warning row with an icon and a postscript message, three button labels, a small trash icon, and
 * a cancel-payment dialog filled with sample data. Each value is built once by
 * composableLambdaInstance and cast back to its plain composable function type. Callers reuse the
 * same instance instead of creating a new lambda on every composition. Only lambda-7 depends on
 * another entry, and it reads lambda-6 when it runs.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryButtonContent
import com.melbetix.designcompose.components.StoryIcon
import com.melbetix.storyouspay.R

/**
 * The suppressed checks cover the names used below, which contain a dollar sign, hyphens and
 * backticks.
 */
@Suppress("kotlin:S100", "ObjectPropertyName")
object `ComposableSingletons$PaymentListUIKt` {
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = -959805688,
        tracked = false,
        block = @Composable {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon comes first, so the text below sits directly after it in the row.
                StoryIcon(painterResource(com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light))
                // PaddingValues takes start, top, end and bottom in that order, so the text gets
                // no start gap next to the icon. It gets vertical padding above and below, and
                // horizontal padding only at its end.
                Text(
                    text = stringResource(R.string.cancel_payment_dialog_message_postscript),
                    modifier = Modifier.padding(
                        PaddingValues(
                            0.dp,
                            MelbetixTheme.dimens.contentVerticalPadding,
                            MelbetixTheme.dimens.contentHorizontalPadding,
                            MelbetixTheme.dimens.contentVerticalPadding
                        )
                    ),
                    style = MelbetixTheme.typography.body1
                )
            }
        }
    ) as @Composable () -> Unit

    /**
     * The RowScope receiver lets lambdas 2 to 5 fill a button's row content slot.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 1968298108,
        tracked = false,
        block = @Composable fun RowScope.() {
            StoryButtonContent(
                text = stringResource(R.string.cancel_payment_dialog_positive_button),
            )
        }
    ) as @Composable RowScope.() -> Unit

    internal val `lambda-3`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 598902397,
        tracked = false,
        block = @Composable fun RowScope.() {
            StoryButtonContent(
                text = stringResource(R.string.cancel_payment_dialog_cancel_button),
            )
        }
    ) as @Composable RowScope.() -> Unit

    /**
     * The icon is a third of the minimum touch size, so 48.dp would give 16.dp. The null
     * contentDescription leaves it unlabelled for accessibility services.
     */
    internal val `lambda-4`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -175362918,
        tracked = false,
        block = @Composable fun RowScope.() {
            Icon(
                painter = painterResource(R.drawable.fa_trash_can_light),
                contentDescription = null,
                modifier = Modifier.size(MelbetixTheme.dimens.minTouchableSize / 3)
            )
        }
    ) as @Composable RowScope.() -> Unit

    /**
     * This passes the string resource id itself, while lambda-2 and lambda-3 pass a string already
     * resolved with stringResource.
     */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 2029938766,
        tracked = false,
        block = @Composable fun RowScope.() {
            StoryButtonContent(R.string.cancel_payment_button)
        }
    ) as @Composable RowScope.() -> Unit

    internal val `lambda-6`: @Composable () -> Unit = composableLambdaInstance(
        key = 1460302190,
        tracked = false,
        block = @Composable {
            // A mock card payment and two no-op callbacks let the dialog content render without
            // real data or actions.
            CancelPaymentDialogContent(
                mockPayment("card"),
                {},
                {}
            )
        }
    ) as @Composable () -> Unit

    internal val `lambda-7`: @Composable () -> Unit = composableLambdaInstance(

        key = -885292571,
        tracked = false,
        block = @Composable {
            // The empty onDismissRequest means a dismiss request does nothing.
            Dialog(onDismissRequest = {}, content = `lambda-6`)
        }
    ) as @Composable () -> Unit
}
