/*
 * Turns terminal operations (reading the app config, sale, receipt printing and refund) into
 * request models and sends each one through a suspending dispatcher, returning its response model.
 * Each request gets a new random UUID string as its id before it is sent. Sale and refund pass
 * explicit time limits to the dispatcher, while config and receipt calls use the dispatcher's own
 * default. The dispatcher listener's response flow is passed on unchanged.
 */
package com.melbetix.terminal.teya.payments

import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.common.PaymentType
import co.braveno.epos.models.request.PayAppConfigRequest
import co.braveno.epos.models.request.PrintReceipt
import co.braveno.epos.models.request.RefundPayment
import co.braveno.epos.models.request.SalePayment
import co.braveno.epos.models.response.ResponseModel
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.time.Duration.Companion.minutes

internal class TeyaPaymentsTerminalImpl(
    private val api: SuspendEposRequestDispatcherApi,
) : TeyaPaymentsTerminal {
    /**
     * This is the listener's own flow, so nothing here filters it down to requests made by this
     * instance.
     */
    override val responseFlow = api.listener.responseFlow

    /**
     * Each call builds a new id, so a retried operation goes out as a separate request and is not
     * matched to the earlier one.
     */
    private fun createRequestId(): String = UUID.randomUUID().toString()

    /**
     * Any exception from getAppConfig counts as unavailable, unless the calling coroutine is cancelled. The check
     * also sends full control mode enabled.
     */
    override suspend fun isAvailable(): Boolean =
        runCatching { getAppConfig() }.onFailure { currentCoroutineContext().ensureActive() }.isSuccess

    override suspend fun getAppConfig(enableFullControl: Boolean): ResponseModel {
        val request =
            PayAppConfigRequest(
                requestId = createRequestId(),
                enableReceiptFullControl = enableFullControl,
            )
        return api.request(request)
    }

    override suspend fun salePayment(
        amount: BigDecimal,
        tip: BigDecimal,
        currency: Currency,
    ): ResponseModel {
        val request =
            SalePayment(
                requestId = createRequestId(),
                amount = amount,
                currency = currency,
                tip = tip,
            )
        // Passes a five-minute limit for the sale, which is five times the one-minute limit used
        // for refunds.
        return api.request(request, 5.minutes)
    }

    override suspend fun printReceipt(
        paymentType: PaymentType,
        paymentId: String,
        receiptType: PrintReceipt.ReceiptType,
    ): ResponseModel {
        val request =
            PrintReceipt(
                requestId = createRequestId(),
                paymentType = paymentType,
                paymentId = paymentId,
                receiptType = receiptType,
            )
        return api.request(request)
    }

    override suspend fun refundPayment(
        originSaleId: String,
        amount: BigDecimal,
        currency: Currency,
    ): ResponseModel {
        // The manager PIN prompt is always turned off here, and callers cannot change that.
        // originSaleId is passed as originalSaleId to link the refund to the earlier sale.
        val request =
            RefundPayment(
                requestId = createRequestId(),
                askForManagerPIN = false,
                amount = amount,
                currency = currency,
                originalSaleId = originSaleId,
            )
        return api.request(request, 1.minutes)
    }
}
