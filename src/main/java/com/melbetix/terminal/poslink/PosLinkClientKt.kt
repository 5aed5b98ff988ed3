/*
 * Assembles a PosLinkClient by building the Retrofit API once, wrapping it in a single
 * PosLinkRepository, and returning an anonymous implementation whose every method forwards its
 * arguments unchanged to that repository. All calls on one client therefore share the same HTTP
 * client, token handling and configuration.
 */
package com.melbetix.terminal.poslink

import com.melbetix.terminal.poslink.api.Amount
import com.melbetix.terminal.poslink.api.PaymentStatus
import com.melbetix.terminal.poslink.api.Status
import com.melbetix.terminal.poslink.api.Store
import com.melbetix.terminal.poslink.api.Terminal
import com.melbetix.terminal.poslink.config.PosLinkConfiguration
import java.io.IOException
import kotlinx.coroutines.flow.Flow

/**
 * Internal implementation of [PosLinkClient] using [ApiBuilder] and [PosLinkRepository].
 */
internal fun buildPosLinkClient(
    configuration: PosLinkConfiguration,
    extendedLogging: Boolean,
    tokenProvider: (String?) -> String,
): PosLinkClient {
    val repository =
        PosLinkRepository(ApiBuilder.build(configuration, extendedLogging, tokenProvider))
    return object : PosLinkClient {
        // Lets Java callers see IOException as a checked exception on getStores.
        @Throws(IOException::class)
        override suspend fun getStores(): List<Store> = repository.listStores()

        override suspend fun getStoreTerminals(storeId: String): List<Terminal> =
            repository.listStoreTerminals(storeId)

        // The return type is inferred from the repository call and must match the Result<String>
        // declared by the interface.
        override suspend fun createSaleRequest(
            amount: Amount,
            sourceReferenceId: String,
            eposInstanceId: String,
            terminalId: String,
            storeId: String,
        ) = repository.createSaleRequest(
            amount,
            sourceReferenceId,
            eposInstanceId,
            terminalId,
            storeId,
        )

        override suspend fun checkPaymentRequest(paymentRequestId: String): PaymentStatus? =
            repository.checkPaymentStatus(paymentRequestId)

        // Overrides cannot restate default values, so the interface defaults (skip NEW,
        // IN_PROGRESS and CANCELLING, check every 1000 ms) apply when arguments are omitted.
        override suspend fun watchPaymentRequest(
            paymentRequestId: String,
            skipStates: List<Status>,
            checkDelayMillis: Long,
        ): Flow<PaymentStatus?> =
            repository.watchPaymentRequest(paymentRequestId, skipStates, checkDelayMillis)

        override suspend fun cancelPaymentRequest(paymentRequestId: String): Boolean =
            repository.cancelPaymentRequest(paymentRequestId)

        override suspend fun refundRequest(
            amount: Int,
            gatewayPaymentId: String?,
            transactionId: String?,
        ) = repository.refundRequest(amount, gatewayPaymentId, transactionId)
    }
}
