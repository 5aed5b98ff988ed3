/*
 * Converts local payment items into the customer display items sent to the remote terminal. It
 * also turns remote terminal transaction status updates into the app's payment progress states.
 * The list mapper hands each entry to the single-item mapper, which needs a Context only to
 * resolve the default measure text.
 */
package com.melbetix.storyouspay.features.remoteTerminal.client

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.terminal.helpers.PaymentProgress
import com.melbetix.storyouspay.structures.PaymentItemList
import com.belrono.remoteterminalapi.CustomerDisplayItem
import com.belrono.remoteterminalapi.TransactionProgressResponse
import com.belrono.remoteterminalapi.TransactionStatusType.*

fun PaymentItemList.toCustomerDisplayItemList(context: Context): List<CustomerDisplayItem> {
    // Each entry of the list's values becomes one display item, in the order that values returns
    // them.
    return this.values.map { it.toCustomerDisplayItem(context) }
}

/**
 * A null measure falls back to the localized piece string. The price sent is the item's total
 * price rather than a unit price.
 */
fun PaymentItem.toCustomerDisplayItem(context: Context) = CustomerDisplayItem(
    title = title,
    quantity = quantity,
    measure = measure ?: context.getString(R.string.piece_measure),
    price = totalPrice.originValue
)

/**
 * Known terminal states map either to connection and initiation steps or to a status carrying a
 * string resource for the matching prompt. Any other status type falls to the else branch and
 * yields TransactionInProgress(false).
 */
fun TransactionProgressResponse.Status.toPaymentStatus() = when (this.statusType) {
    Connecting -> PaymentProgress.ConnectingToTerminal
    TransactionStarted -> PaymentProgress.TransactionInitiatedOnServer
    Loading -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_loading)
    WaitingToDetectCard -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_waiting_to_detect_card)
    PaymentProcessingCard -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_payment_processing_card)
    PaymentKeepCardOnReader -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_payment_keep_card_on_reader)
    AppSelectionRequired -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_app_selection_required)
    VerifyingCardData -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_verifying_card_data)
    HandleDcc -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_handle_dcc)
    RemoveCard -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_remove_card)
    PinRequired -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_pin_required)
    Authorizing -> PaymentProgress.TransactionStatus(R.string.remote_terminal_state_authorizing)
    else -> PaymentProgress.TransactionInProgress(false)
}
