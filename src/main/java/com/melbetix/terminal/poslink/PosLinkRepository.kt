/*
 * Wraps PosLinkApi calls for stores, terminals, payment requests and refunds behind suspend
 * functions. The two listing calls let exceptions propagate and turn a missing list into an empty
 * one. The payment and refund calls catch failures, log them under the "Poslink" tag, and hand
 * back a Result, null or Boolean. createSaleRequest yields the payment request id that
 * watchPaymentRequest and cancelPaymentRequest then take. watchPaymentRequest polls
 * checkPaymentStatus on the IO dispatcher until a final status arrives.
 */
package com.melbetix.terminal.poslink

import com.melbetix.terminal.poslink.api.Amount
import com.melbetix.terminal.poslink.api.CreatePaymentRequest
import com.melbetix.terminal.poslink.api.CreateRefundRequest
import com.melbetix.terminal.poslink.api.CreateRefundResponse
import com.melbetix.terminal.poslink.api.PaymentStatus
import com.melbetix.terminal.poslink.api.PosLinkApi
import com.melbetix.terminal.poslink.api.Status
import com.melbetix.terminal.poslink.api.Store
import com.melbetix.terminal.poslink.api.Terminal
import com.melbetix.terminal.poslink.api.TransactionType
import com.melbetix.terminal.poslink.api.UpdatePaymentRequest
import com.melbetix.terminal.poslink.api.UpdateStatus

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import timber.log.Timber

class PosLinkRepository(private val api: PosLinkApi) {

    companion object {
        const val CHECK_STATE_DELAY = 1000L
    }

    /**
     * A null stores field becomes an empty list, and exceptions from the api call are not caught.
     */
    @Throws(IOException::class)
    suspend fun listStores(): List<Store> = api.listStores().stores ?: listOf()

    suspend fun listStoreTerminals(storeId: String): List<Terminal> =
        api.listStoreTerminals(storeId).terminals ?: listOf()


    /**
     * Returns a Result holding the new request's id, so callers must unwrap it. The transaction
     * type is always SALE.
     */
    suspend fun createSaleRequest(
        amount: Amount, sourceReferenceId: String,
        eposInstanceId: String, terminalId: String, storeId: String
    ) = runCatching {
        api.createPaymentRequest(
            CreatePaymentRequest(
                storeId, terminalId,
                amount, TransactionType.SALE,
                sourceReferenceId, eposInstanceId
            )
        ).paymentRequestId
    }.onFailure {
        Timber.tag("Poslink").e(it, "Create payment request failed")
    }

    /**
     * Any failure is logged and turned into null, and watchPaymentRequest treats null like a
     * non-final status.
     */
    suspend fun checkPaymentStatus(paymentRequestId: String) =
        runCatching { api.retrievePaymentStatus(paymentRequestId) }.onFailure {
            Timber.tag("Poslink").e(it, "Retrieve payment request '$paymentRequestId' failed")
        }.getOrNull()

    // Polls the payment status, emitting each one, until it leaves the non-final states
    suspend fun watchPaymentRequest(
        paymentRequestId: String,
        nonFinalStates: List<Status> = listOf(Status.NEW, Status.IN_PROGRESS, Status.CANCELLING),
        checkDelayMillis: Long = CHECK_STATE_DELAY
    ) = flow {
        // If the first status is already final, the loop is skipped and only the emit below runs.
        // For statuses NEW, IN_PROGRESS, then a final one, the flow emits all three, polling 1000
        // ms apart by default.
        var paymentStatus = checkPaymentStatus(paymentRequestId)
        if (paymentStatus == null || nonFinalStates.contains(paymentStatus.status)) {
            while (true) {
                emit(paymentStatus)
                Timber.tag("Poslink").i("Payment progress: %s, reason: %s, last update: %s", paymentStatus?.status, paymentStatus?.statusReason, paymentStatus?.updatedAt)
                delay(checkDelayMillis)
                paymentStatus = checkPaymentStatus(paymentRequestId)
                // A null result keeps polling, so the flow ends only on a final status or when the
                // collector cancels.
                if (paymentStatus == null || nonFinalStates.contains(paymentStatus.status)) continue
                else break
            }
        }
        // Emits the final status that ended the loop, or the first status if it was already final.
        emit(paymentStatus)
    }.flowOn(Dispatchers.IO)

    /**
     * Returns true when the update call did not throw. CANCELLING is non-final by default, so a
     * running watcher keeps polling.
     */
    suspend fun cancelPaymentRequest(paymentRequestId: String) =
        runCatching {
            api.updatePaymentRequest(
                paymentRequestId,
                UpdatePaymentRequest(UpdateStatus.CANCELLING)
            )
        }.onFailure {
            Timber.tag("Poslink").e(it, "Cancelling payment request '$paymentRequestId' failed")
        }.isSuccess

    /**
     * Either id may be null, and the log names transactionId in preference to gatewayPaymentId.
     * Any failure yields null.
     */
    suspend fun refundRequest(amount: Int, gatewayPaymentId: String?, transactionId: String?) =
        runCatching {
            api.createRefundRequest(
                CreateRefundRequest(
                    amount,
                    gatewayPaymentId,
                    transactionId
                )
            )
        }.onFailure {
            Timber.tag("Poslink")
                .e(
                    it,
                    "Refund request '${transactionId ?: gatewayPaymentId}' for amount of $amount failed"
                )
        }.getOrNull()
}
