/*
 * Shows a list of payments as cards with a delete action on each, and asks for confirmation before
 * anything is deleted. setupPayments puts PaymentList into a view-binding layout and feeds it a
 * Flow collected as Compose State. PaymentList renders a PaymentListItem per payment. A delete tap
 * only stores that payment in paymentToCancel, which opens a dialog with
 * CancelPaymentDialogContent; only its confirm button calls the caller's delete. Items and the
 * dialog share PaymentListItemRow for the method icon, name and amount, and PaymentList scrolls to
 * the end when the list grows.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.DialogButtonsFooter
import com.melbetix.designcompose.components.DialogHeader
import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryDialogContent
import com.melbetix.designcompose.components.WarningCard
import com.melbetix.designcompose.utils.capitalizeFirstChar
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.checkout.Payment
import com.melbetix.storyouspay.databinding.FragmentBillBinding
import com.melbetix.storyouspay.extensions.toPrice
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.PaymentMethodDefinition
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.utils.ThemeHelper
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal
import kotlin.random.Random

/**
 * Card width below which PaymentListItem stacks a full-width text delete button under the payment
 * row instead of an icon button at the row's end.
 */
internal val SMALL_LAYOUT_WIDTH_LIMIT = 220.dp

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CancelPaymentDialogContent(
    payment: Payment,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    StoryDialogContent(
        modifier = Modifier
            .semantics {
                // Exposes the testTag values below as resource ids so UI automation tools outside
                // Compose can find them.
                testTagsAsResourceId = true
            }
            .testTag("splitPaymentDeleteDialog"),
        header = {
            DialogHeader(onClose = onCancel, headerText = stringResource(R.string.cancel_payment_dialog_header))
        },
        body = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = stringResource(R.string.cancel_payment_dialog_message))

                // Repeats the same row the list uses, so the user can see which payment the dialog
                // is about.
                Card(
                    backgroundColor = MelbetixTheme.extendedColors.greyXLight,
                    content = {
                        PaymentRow {
                            PaymentListItemRow(this, payment)
                        }
                    }
                )

                // A payment already sent to the terminal gets an extra warning
                if (payment.transaction != null) {
                    WarningCard {
                        Text(text = stringResource(R.string.cancel_payment_dialog_warning))
                    }
                }
            }
        },
        footer = {
            DialogButtonsFooter {
                // Cancel only closes the dialog; the payment is deleted only through onConfirm.
                StoryButton(onClick = onCancel) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                StoryButton(onClick = onConfirm) {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    )
}

/**
 * Full-width, vertically centred row whose content runs in RowScope, so PaymentListItemRow can use
 * weight on its children.
 */
@Composable
private inline fun PaymentRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * Takes the RowScope as a parameter because weight is only available in that scope. The shown name
 * comes from the PayOptions entry whose code equals payment.method. Without one it is the
 * capitalised title of the method's definition. A method with neither falls back to the icon and
 * title of PaymentMethodDefinition.other.
 */
@Composable
internal fun PaymentListItemRow(
    rowScope: RowScope,
    payment: Payment
) {
    val paymentMethod = PayOptions.paymentMethods.find { payment.method == it.code }

    val paymentMethodDefinition = PaymentMethodDefinition.getDefinition(payment.method)
        ?: PaymentMethodDefinition.other

    val iconPainter = painterResource(id = paymentMethodDefinition.imageResId)

    with(rowScope) {
        Icon(
            painter = iconPainter,
            contentDescription = null,
            modifier = Modifier
                .size(MelbetixTheme.dimens.minTouchableSize)
                .padding(MelbetixTheme.dimens.minTouchableSize / 4)
                .testTag("splitPaymentListItemIcon")
        )

        // weight(1f) gives the name all remaining width, so the amount and any delete button after
        // it keep their natural size while a long name is cut with an ellipsis on one line.
        Text(
            text = paymentMethod?.name ?: stringResource(
                id = paymentMethodDefinition.titleResId
            ).capitalizeFirstChar(),
            modifier = Modifier
                .weight(1f)
                .testTag("splitPaymentListItemType"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MelbetixTheme.typography.body1,
        )

        Text(
            text = payment.value.toPrice().formattedPrice(),
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .padding(horizontal = MelbetixTheme.dimens.horizontalSpacing)
                .testTag("splitPaymentListItemAmount"),
            style = MelbetixTheme.typography.body1,
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PaymentList(paymentsState: State<List<Payment>>, delete: (Payment) -> Unit) {
    // Payment waiting for confirmation; null means no dialog is shown.
    val paymentToCancel = remember { mutableStateOf<Payment?>(null) }

    val listState = rememberLazyListState()

    val totalItemsCount = paymentsState.value.size

    // Only scroll when the list grew past what the list state already knows
    val scrollToBottom = remember(totalItemsCount) {
        // Recomputed only when the count changes, comparing the new size with the count from the
        // last layout. For example, 3 laid-out items and a new size of 4 gives true, so the list
        // scrolls. A removal from 4 to 3 gives false, so it does not.
        listState.layoutInfo.totalItemsCount < paymentsState.value.size
    }

    // The dialog shows whenever a payment is pending. Dismissing, cancelling and confirming all
    // clear it, but only confirming calls delete.
    paymentToCancel.value?.let { payment ->
        Dialog(onDismissRequest = { paymentToCancel.value = null }) {
            CancelPaymentDialogContent(
                payment,
                onConfirm = {
                    delete(payment)
                    paymentToCancel.value = null
                },
                onCancel = {
                    paymentToCancel.value = null
                }
            )
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                testTagsAsResourceId = true
            },
        state = listState,
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.verticalSpacing),
    ) {
        // Keying by paymentId keeps each card's identity across inserts and removals. LazyColumn
        // throws if two payments share an id.
        itemsIndexed(
            items = paymentsState.value,
            key = { _, payment -> payment.paymentId }
        ) { _, payment ->
            PaymentListItem(
                payment = payment,
                delete = { paymentToCancel.value = it }
            )
        }
    }

    // Keyed on the same count as scrollToBottom, so both react to the same change. For an empty
    // list, lastIndex is -1, but scrollToBottom cannot be true then because no count is below 0.
    LaunchedEffect(totalItemsCount) {
        if (scrollToBottom) {
            listState.animateScrollToItem(paymentsState.value.lastIndex)
        }
    }
}

@Composable
internal fun PaymentListItem(
    payment: Payment,
    delete: (Payment) -> Unit,
    modifier: Modifier = Modifier
) {
    // Supplies maxWidth, which decides between the narrow and wide layouts below.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth()
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = {
                // Narrow cards put the delete button below the payment row
                if (maxWidth < SMALL_LAYOUT_WIDTH_LIMIT) {
                    Column {
                        PaymentRow {
                            PaymentListItemRow(this, payment)
                        }
                        DeleteTextButton(payment, delete)
                    }
                } else {
                    // Wide layout places the icon delete button at the row's end, after the
                    // amount.
                    PaymentRow {
                        PaymentListItemRow(this, payment)
                        DeleteIconButton(payment, delete)
                    }
                }
            }
        )
    }
}

@Composable
internal fun DeleteIconButton(
    payment: Payment,
    delete: (Payment) -> Unit,
) {
    // Square button of the minimum touch size. It shares its test tag with DeleteTextButton, and
    // each item shows only one of the two.
    StoryButton(
        modifier = Modifier
            .size(MelbetixTheme.dimens.minTouchableSize)
            .testTag("splitPaymentListItemDeleteButton"),
        onClick = { delete(payment) },
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_cross),
                contentDescription = null,
            )
        }
    )
}

@Composable
internal fun DeleteTextButton(
    payment: Payment,
    delete: (Payment) -> Unit,
) {
    // Full width and at least the minimum touch height, so the stacked button stays easy to tap on
    // narrow cards.
    StoryButton(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = MelbetixTheme.dimens.minTouchableSize)
            .testTag("splitPaymentListItemDeleteButton"),
        onClick = { delete(payment) },
        content = { Text(text = stringResource(id = R.string.cancel_payment_item_button)) }
    )
}

/**
 * Preview data: the id is "payment" plus the method, and the two amounts are random. Only "card"
 * gets a terminal transaction, so only its cancel dialog shows the warning.
 */
private fun mockPayment(method: String) = Payment(
    "payment$method",
    0,
    BigDecimal(Random.nextDouble().toString()),
    BigDecimal(Random.nextDouble().toString()),
    BigDecimal.ZERO,
    method,
    if (method == "card") {
        TerminalTransactionInfo("transactionId", 100)
    } else {
        null
    }
)

@PreviewStoryDevices
@Composable
fun PaymentListPreview() {
    // One mock payment per definition key, so every known method appears once and the ids stay
    // unique for the list keys.
    val fakePayments = remember { mutableStateOf(PaymentMethodDefinition.definitions.keys.map { mockPayment(it) }) }

    TeyaTheme {
        PaymentList(paymentsState = fakePayments, delete = { })
    }
}

@Composable
fun CancelPaymentDialogPreview() {
    TeyaTheme {
        // Uses a card payment so the preview includes the terminal warning.
        CancelPaymentDialogContent(
            payment = mockPayment("card"),
            onConfirm = {},
            onCancel = {}
        )
    }
}

fun FragmentBillBinding.setupPayments(payments: Flow<List<Payment>>, delete: (Payment) -> Unit) {
    // Hosts the Compose list inside the billSplitItemsList view of the bill layout.
    billSplitItemsList.setContent {
        ThemeHelper.ComposeTheme {
            // Shows an empty list until the flow first emits. Collection follows the composition,
            // and each emission recomposes the list.
            PaymentList(paymentsState = payments.collectAsState(initial = listOf()), delete = delete)
        }
    }
}
