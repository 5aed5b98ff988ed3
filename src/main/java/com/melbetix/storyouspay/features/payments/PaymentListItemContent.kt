package com.melbetix.storyouspay.features.payments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.melbetix.storyouspay.checkout.Payment

private class PaymentListItemContent(
    private val items: List<Payment>,
    private val paymentToCancelState: MutableState<Payment?>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val payment = items[index]

        // Remembered without keys, so it keeps the first paymentToCancelState passed in.
        val onItemSelected: (Payment) -> Unit = remember {
            SelectPaymentToCancel(paymentToCancelState = paymentToCancelState)
        }

        // The tag uses the list index, so tags shift when items are inserted or removed.
        PaymentListItem(
            modifier = Modifier.testTag("splitPaymentListItem$index"),
            payment = payment,
            onSplitPaymentSelected = onItemSelected,
        )
    }

}
