package com.melbetix.terminal.adyen

import com.adyen.Client
import com.adyen.httpclient.TerminalLocalAPIHostnameVerifier
import com.adyen.model.nexo.ErrorConditionType
import com.adyen.model.nexo.PaymentResponse
import com.adyen.model.nexo.ResultType
import com.adyen.model.terminal.security.SecurityKey
import com.adyen.service.TerminalLocalAPI
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * <p>Communicates to an Adyen terminal in local network.</p>
 *
 * @property config [AdyenConfig] of the referenced terminal.
 */
class AdyenTerminal(private val config: AdyenConfig) {
    private val createSecurityKey: SecurityKey
    private val apiClient: TerminalLocalAPI

    init {
        // These key settings are handed to TerminalLocalAPI, which uses them for every request to
        // the terminal.
        createSecurityKey = SecurityKey().apply {
            keyVersion = config.keyVersion
            adyenCryptoVersion = 1
            keyIdentifier = config.keyIdentifier
            passphrase = config.keyPassphrase
        }

        apiClient = getLocalApiClient().apply {
            // Inside apply, config is the Client's own configuration, so the terminal's settings
            // have to be reached through this@AdyenTerminal.
            config.terminalApiLocalEndpoint = "https://${this@AdyenTerminal.config.networkAddress}"
            config.sslContext = getSslContext()
            config.hostnameVerifier = TerminalLocalAPIHostnameVerifier(this@AdyenTerminal.config.environment)
        }.let { TerminalLocalAPI(it, createSecurityKey) }
    }

    /**
     * No API key is given; requests go to the local endpoint set on the client below.
     */
    private fun getLocalApiClient() = Client(null, config.environment)

    /**
     * The context trusts only config.certificate, so the terminal's certificate has to chain to
     * it; no key managers are set, so no client certificate is offered.
     */
    private fun getSslContext(): SSLContext {
        val sslContext = SSLContext.getInstance("SSL")
        val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // A KeyStore must be loaded before entries can be added; loading with null gives an empty
        // store.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("adyenRootCertificate", config.certificate)
        val tmf: TrustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        sslContext.init(null, tmf.trustManagers, SecureRandom())
        return sslContext
    }

    /**
     * <p>Sends a payment transaction request and returns result
     * of the transaction as [PaymentResult] object.</p>
     *
     * <p>This method can suspend for a long time in case of network reliability problems.</p>
     *
     * @param transaction the payment to execute
     * @param onInProgress is executed every time after in progress verification request is delivered
     *        it can be used to show an info UI about the in progress.
     *
     * @return [PaymentResult] object wih the result of the payment transaction.
     * @throws [TransactionFailure] if the transaction was rejected by the terminal (refusal etc.)
     * @throws [CancelledException] if the transaction was canceled.
     */
    suspend fun paymentTransaction(
        transaction: AdyenPaymentTransaction,
        onIOError: () -> Unit,
        onInProgress: () -> Unit = {}
    ) = try {
        val saleToPOIResponse = apiClient.request(transaction.createPaymentRequest(config))
        processPaymentResponse(saleToPOIResponse.saleToPOIResponse.paymentResponse)
    } catch (e: Throwable) {
        Timber.tag(TIMBER_TAG).e(e, "Adyen payment error")
        if (e !is IOException) throw e
        verifyTransaction(transaction, onIOError, onInProgress)
    }

    /**
     * <p>Function verify if the payment request went fine, waits for the terminal answer if necessary.</p>
     *
     * <p>This method can suspend for a long time in case of network reliability problems or
     * if requested from the terminal. See [paymentTransaction] for more information on the
     * usage.</p>
     *
     * @param transaction the transaction being verified.
     * @param onInProgress is executed every time after in progress verification request is delivered.
     *
     * @return [PaymentResult] representing the payment.
     */
    suspend fun verifyTransaction(
        transaction: AdyenPaymentTransaction,
        onIOError: () -> Unit,
        onInProgress: () -> Unit = {}
    ): PaymentResult {
        // At most 300 attempts with 2000 ms pauses, so about 600 s (10 minutes) plus request time
        // before TimeoutException.
        var retryCounter = 0
        while (retryCounter < MAX_RETRY_REPETITIONS) {
            try {
                @Suppress("BlockingMethodInNonBlockingContext")
                return verifyRetry(transaction)
            } catch (e: Throwable) {
                Timber.tag(TIMBER_TAG).e(e, "Adyen verify error")
                // IN_PROGRESS answers and IO errors are retried after the pause;
                // CancelledException, TransactionFailure and any other error leave the loop at
                // once.
                if (e is InProgressException) onInProgress()
                else if (e is IOException) onIOError()
                else throw e
            }
            delay(VERIFY_RETRY_DELAY)
            retryCounter++
        }
        throw TimeoutException()
    }

    private fun verifyRetry(transaction: AdyenPaymentTransaction): PaymentResult {
        // Asks the terminal for the status of the original payment and turns the answer into a
        // result or an exception.
        val poiResponse = apiClient.request(transaction.createVerificationRequest(config))
        val transactionStatusResponse = poiResponse.saleToPOIResponse.transactionStatusResponse
        // A missing response throws NullPointerException, which verifyTransaction does not retry.
        val response = transactionStatusResponse.response!!
        val additionalData = response.parseAdditionalData()
        Timber.tag(TIMBER_TAG).i("Received verification response ${response.result}, ${response.errorCondition}")
        return when (response.result ?: null) {
            ResultType.SUCCESS, ResultType.PARTIAL -> {
                // On success the payment outcome is taken from the repeated original message, not
                // from the status response.
                val paymentResponse =
                    transactionStatusResponse.repeatedMessageResponse.repeatedResponseMessageBody.paymentResponse
                processPaymentResponse(paymentResponse)
            }
            else -> when (response.errorCondition ?: null) {
                // The status answer carries no transaction id, so failures here report null.
                ErrorConditionType.CANCEL -> throw CancelledException()
                // Makes verifyTransaction wait and ask again.
                ErrorConditionType.IN_PROGRESS -> throw InProgressException()
                else -> throw TransactionFailure(
                    poiTransactionId = null,
                    errorCondition = ErrorCondition.fromAdyenValue(response.errorCondition),
                    message = additionalData?.errorString ?: null
                )
            }
        }
    }

    /**
     * <p>Sends a reversal transaction request and returns result
     * of the transaction as [RefundResult] object.</p>
     *
     * @param transaction the reversal to execute
     *
     * @return [RefundResult] object wih the result of the reversal transaction.
     * @throws [TransactionFailure] if the transaction was rejected by the terminal (refusal etc.)
     * @throws [CancelledException] if the transaction was canceled.
     */
    fun revertTransaction(transaction: AdyenRevertTransaction): RefundResult {
        val saleToPOIResponse = apiClient.request(transaction.createRevertRequest(config))
        val response = saleToPOIResponse.saleToPOIResponse.reversalResponse.response!!
        val additionalData = response.parseAdditionalData()
        Timber.tag(TIMBER_TAG).i("Received revert response ${response.result}, ${response.errorCondition}")
        return when (response.result ?: null) {
            // A successful reversal needs additional data; null throws NullPointerException.
            ResultType.SUCCESS, ResultType.PARTIAL -> RefundResult(additionalData!!)
            else -> when (response.errorCondition ?: null) {
                ErrorConditionType.CANCEL -> throw CancelledException()
                else -> throw TransactionFailure(
                    poiTransactionId = null,
                    errorCondition = ErrorCondition.fromAdyenValue(response.errorCondition),
                    message = additionalData?.errorString ?: null
                )
            }
        }
    }

    /**
     * <p>Sends a refund transaction request and returns result
     * of the transaction as [PaymentResult] object.</p>
     *
     * @param transaction the refund to execute
     *
     * @return [PaymentResult] object wih the result of the refund transaction.
     * @throws [TransactionFailure] if the transaction was rejected by the terminal (refusal etc.)
     * @throws [CancelledException] if the transaction was canceled.
     */
    fun refundTransaction(transaction: AdyenRefundTransaction): PaymentResult {
        val poiResponse = apiClient.request(transaction.createRefundRequest(config))
        return processPaymentResponse(poiResponse.saleToPOIResponse.paymentResponse)
    }

    private fun processPaymentResponse(paymentResponse: PaymentResponse): PaymentResult {
        val response = paymentResponse.response!!
        val additionalData = response.parseAdditionalData()
        // Read before the result is checked so cancellations and failures also carry the
        // terminal's transaction id.
        val transactionId = paymentResponse.poiData.poiTransactionID.transactionID
        Timber.tag(TIMBER_TAG).i("Received payment response ${response.result}, ${response.errorCondition}")
        return when (response.result ?: null) {
            ResultType.SUCCESS, ResultType.PARTIAL -> {
                // A success without a transaction id throws NullPointerException.
                PaymentResult(
                    poiTransactionId = transactionId!!,
                    createDate = paymentResponse.poiData.poiTransactionID.timeStamp.toGregorianCalendar().time,
                    authorizedAmount = paymentResponse.paymentResult.amountsResp.authorizedAmount,
                    currency = paymentResponse.paymentResult.amountsResp.currency,
                    additionalData = additionalData
                )
            }
            else -> when (response.errorCondition ?: null) {
                ErrorConditionType.CANCEL -> throw CancelledException(poiTransactionId = transactionId)
                else -> throw TransactionFailure(
                    poiTransactionId = transactionId,
                    errorCondition = ErrorCondition.fromAdyenValue(response.errorCondition),
                    message = additionalData?.errorString ?: null
                )
            }
        }
    }

    /**
     * <p>Sends a payment cancel request and returns nothing..</p>
     *
     * @param transaction the payment to cancel
     */
    fun cancelTransaction(transaction: AdyenPaymentTransaction) {
        // The reply is not inspected; only a failing request throws.
        apiClient.request(transaction.createCancelRequest(config))
    }

    companion object {
        const val TIMBER_TAG = "AdyenTerminal"
        /**
         * Milliseconds between verification attempts.
         */
        private const val VERIFY_RETRY_DELAY = 2000L
        private const val MAX_RETRY_REPETITIONS = 300
    }

}
