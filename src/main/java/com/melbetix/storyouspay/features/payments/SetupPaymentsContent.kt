/*
 * Composable content that collects the payment flow into Compose state and passes it, with the
 * delete callback, to PaymentList.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import com.melbetix.storyouspay.checkout.Payment

import kotlinx.coroutines.flow.Flow

internal class SetupPaymentsContent(
    private val payments: Flow<List<Payment>>,
    private val delete: (Payment) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The empty initial list lets the list render before the flow emits.
        PaymentList(payments.collectAsState(initial = emptyList()), delete)
    }
}
