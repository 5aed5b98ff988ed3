/*
 * Renders payment list entries and picks their layout from the width they have.
 * PaymentListItemContent is the body for each index: it reads the payment at that index, tags it
 * for tests and gives PaymentListItem a callback that stores the payment in the shared
 * payment-to-cancel state instead of deleting it. PaymentListItemLayout reads the constraints of a
 * BoxWithConstraintsScope and places the payment row and a delete control either stacked or side
 * by side.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.melbetix.storyouspay.checkout.Payment

private class PaymentListItemContent(
    private val items: List<Payment>,
    private val paymentToCancelState: MutableState<Payment?>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise the list lookup throws.
        val payment = items[index]

        // remember has no keys, so one SelectPaymentToCancel is kept for each item across
        // recompositions and is not rebuilt when the state reference changes.
        val onItemSelected: (Payment) -> Unit = remember {
            SelectPaymentToCancel(paymentToCancelState = paymentToCancelState)
        }

        PaymentListItem(
            modifier = Modifier.testTag("splitPaymentListItem$index"),
            payment = payment,
            delete = onItemSelected,
        )
    }

}

// layout of a payment list item depends on the available width
internal class PaymentListItemLayout(
    private val scope: BoxWithConstraintsScope,
    private val payment: Payment,
    private val delete: (Payment) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A width strictly below SMALL_LAYOUT_WIDTH_LIMIT gets the stacked layout, and a width
        // equal to the limit gets the single row.
        if (scope.maxWidth < SMALL_LAYOUT_WIDTH_LIMIT) {
            // narrow layout: payment row with the delete button below it
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    PaymentListItemRow(this, payment = payment)
                }
                // on narrow layouts delete is offered as a separate text button
                DeleteTextButton(payment, delete)
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(2.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                PaymentListItemRow(this, payment = payment)
                // The delete icon comes after the payment row and uses the same delete callback.
                DeleteIconButton(payment, delete)
            }
        }
    }
}
