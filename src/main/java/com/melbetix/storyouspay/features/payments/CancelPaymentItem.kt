/*
 * Shows one payment in the cancel flow as a full-width, start-aligned row with its content
 * vertically centred, and leaves the content itself to PaymentListItemRow.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.melbetix.storyouspay.checkout.Payment

private class CancelPaymentItem(
    private val payment: Payment
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The enclosing RowScope is passed as the first argument, so PaymentListItemRow places
            // its content inside this row.
            PaymentListItemRow(this, payment = payment)
        }
    }

}
