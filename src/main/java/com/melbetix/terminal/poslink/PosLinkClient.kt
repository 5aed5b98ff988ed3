package com.melbetix.terminal.poslink

import com.melbetix.terminal.poslink.api.Amount
import com.melbetix.terminal.poslink.api.CreateRefundResponse
import com.melbetix.terminal.poslink.api.PaymentStatus
import com.melbetix.terminal.poslink.api.Status
import com.melbetix.terminal.poslink.api.Store
import com.melbetix.terminal.poslink.api.Terminal
import com.melbetix.terminal.poslink.config.PosLinkConfiguration
import com.melbetix.terminal.poslink.config.getDefaultConfiguration
import java.io.IOException
import kotlinx.coroutines.flow.Flow

/**
 * Poslink client interface.
 * Provides access to Poslink terminal API.
 * Obtain instance using [PosLinkClient.Builder].
 * Wrap usage in try-catch for [IOException] when necessary.
 */
interface PosLinkClient {
    /**
     * Get list of merchant stores linked to the logged in user.
     *
     * @return list of stores linked to the logged in user
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    @Throws(IOException::class)
    suspend fun getStores(): List<Store>

    /**
     * Get list of terminals linked to the specified store.
     *
     * @param storeId the store id
     * @return list of terminals linked to the specified store
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun getStoreTerminals(storeId: String): List<Terminal>

    /**
     * Creates payment request in [Status.NEW] status and returns its id.
     *
     * @param amount amount of the payment
     * @param sourceReferenceId id of the source reference
     * @param eposInstanceId id of the EPOS payment request
     * @param terminalId id of the terminal where the payment request should be handled
     * @param storeId id of the store where the payment request should be handled
     * @return created payment request id
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun createSaleRequest(
        amount: Amount,
        sourceReferenceId: String,
        eposInstanceId: String,
        terminalId: String,
        storeId: String,
    ): Result<String>

    /**
     * Check status of a specific payment request.
     *
     * @param paymentRequestId id of the payment request to check.
     * @return payment status of the specified payment request.
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun checkPaymentRequest(paymentRequestId: String): PaymentStatus?

    /**
     * Observe status of a specific payment request by checking it repeatedly.
     *
     * @param paymentRequestId id of the payment request to check.
     * @param skipStates payment request states to be skipped - flow will emit only latest payment status not in this list
     * @param checkDelayMillis delay between the checks
     * @return [Flow] of payment status of the specified payment request.
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun watchPaymentRequest(
        paymentRequestId: String,
        skipStates: List<Status> = listOf(Status.NEW, Status.IN_PROGRESS, Status.CANCELLING),
        checkDelayMillis: Long = PosLinkRepository.CHECK_STATE_DELAY,
    ): Flow<PaymentStatus?>

    /**
     * Try to cancel a specific payment request.
     *
     * @param paymentRequestId id of the payment request to cancel.
     * @return true if the payment request was canceled, false otherwise.
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun cancelPaymentRequest(paymentRequestId: String): Boolean

    /**
     * Refund payment request to the original payment method.
     *
     * @param amount amount of the refund
     * @param gatewayPaymentId id of the gateway payment id
     * @param transactionId id of the transaction
     * @return refund resource data including its id
     * @throws IOException if the request could not be executed due to cancellation, a connectivity problem or timeout
     * @throws HttpException if received response is not in range 200..300.
     */
    suspend fun refundRequest(
        amount: Int,
        gatewayPaymentId: String?,
        transactionId: String?,
    ): CreateRefundResponse?

    /**
     * Builder for [PosLinkClient].
     */
    class Builder {
        /**
         * Whether use development environment or not.
         * If false (default), used production environment.
         */
        private var useDevUrl: Boolean = false

        /**
         * Whether use extended logging (connection HTTP body content) or not.
         * If false (default), used only basic logging.
         * Extended logging includes logging of request body (don't forget to not send a card pan).
         * It's recommended to exclude extended logging from production environment.
         */
        private var extendedLogging: Boolean = false

        /**
         * Configure builder to use development environment.
         *
         * @param value if true, development environment is used
         * @return Builder instance
         */
        fun useDevUrl(value: Boolean) = apply { useDevUrl = value }

        /**
         * Configure builder to use extended logging (connection HTTP body content).
         *
         * @param value if true, extended logging is used
         * @return Builder instance
         */
        fun useExtendedLogging(value: Boolean) = apply { extendedLogging = value }

        /**
         * Build [PosLinkClient] from the given parameters.
         *
         * @param configuration API url and timeouts; defaults to the configuration of the selected environment
         * @param tokenProvider will be invoked each time the client needs a valid token.
         *                      If the token is not valid, client will try to refresh it.
         *                      The rejected token is passed, null for the initial request.
         * @return configured [PosLinkClient] instance
         */
        fun build(
            configuration: PosLinkConfiguration = getDefaultConfiguration(useDevUrl),
            tokenProvider: (String?) -> String,
        ): PosLinkClient = buildPosLinkClient(configuration, extendedLogging, tokenProvider)
    }
}
