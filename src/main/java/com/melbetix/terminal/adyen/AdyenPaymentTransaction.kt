/*
 * Builds the three Terminal API requests for one sale: start the payment, ask for its status, and
 * abort it. Each request wraps a SaleToPOIRequest whose header comes from the inherited
 * createHeader. The payment header uses the inherited serviceId. The status and abort headers get
 * fresh ids and point back to the payment through serviceId and the register's sale id, so both
 * refer to the payment built from this same object.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.AbortRequest
import com.adyen.model.nexo.DocumentQualifierType
import com.adyen.model.nexo.MessageCategoryType
import com.adyen.model.nexo.MessageReference
import com.adyen.model.nexo.PaymentRequest
import com.adyen.model.nexo.SaleToPOIRequest
import com.adyen.model.nexo.TransactionStatusRequest
import com.adyen.model.terminal.TerminalAPIRequest
import java.math.BigDecimal

/**
 * Adyen Payment transaction class.
 * Builds the payment, verification and cancel requests; the result of each is a [TerminalAPIRequest] object.
 */
data class AdyenPaymentTransaction(
    val transactionId: String,
    val amount: BigDecimal,
    val currency: String,
    val tipsInTerminal: Boolean
) : AdyenSaleTransaction() {

    internal fun createPaymentRequest(config: AdyenConfig): TerminalAPIRequest {
        val request = TerminalAPIRequest()
        val saleToPOIRequest = SaleToPOIRequest()
        // Later status and abort requests cite this serviceId in their MessageReference, so
        // changing it here breaks that link.
        saleToPOIRequest.messageHeader = createHeader(MessageCategoryType.PAYMENT, config, serviceId)
        val paymentRequest = PaymentRequest()
        paymentRequest.saleData = createSaleData(transactionId, tipsInTerminal)
        paymentRequest.paymentTransaction = createPaymentTransaction(amount, currency)
        saleToPOIRequest.paymentRequest = paymentRequest
        request.saleToPOIRequest = saleToPOIRequest
        return request
    }

    internal fun createVerificationRequest(config: AdyenConfig): TerminalAPIRequest {
        val request = TerminalAPIRequest()
        val saleToPOIRequest = SaleToPOIRequest()
        // A new service id names this query itself; reusing serviceId would give the query the
        // same id as the payment it asks about.
        saleToPOIRequest.messageHeader = createHeader(MessageCategoryType.TRANSACTION_STATUS, config, createServiceId())
        saleToPOIRequest.transactionStatusRequest = createTransactionStatusRequest(config)
        request.saleToPOIRequest = saleToPOIRequest
        return request
    }

    internal fun createCancelRequest(config: AdyenConfig): TerminalAPIRequest {
        val request = TerminalAPIRequest()
        val saleToPOIRequest = SaleToPOIRequest()
        saleToPOIRequest.messageHeader = createHeader(MessageCategoryType.ABORT, config, createServiceId())
        saleToPOIRequest.abortRequest = createAbortRequest(config)
        request.saleToPOIRequest = saleToPOIRequest
        return request
    }

    private fun createTransactionStatusRequest(config: AdyenConfig): TransactionStatusRequest {
        return TransactionStatusRequest().apply {
            // Asks for both the cashier and customer receipts of the referenced payment, with the
            // reprint flag off.
            setReceiptReprintFlag(false)
            documentQualifier.apply {
                addAll(listOf(DocumentQualifierType.CASHIER_RECEIPT, DocumentQualifierType.CUSTOMER_RECEIPT))
            }
            messageReference = MessageReference().apply {
                saleID = config.cashRegisterId
                serviceID = serviceId
            }
        }
    }


    private fun createAbortRequest(config: AdyenConfig): AbortRequest {
        val rq = AbortRequest()
        rq.abortReason = "MerchantAbort"
        rq.messageReference = MessageReference().apply {
            // The PAYMENT category, together with the payment's serviceId and register id,
            // identifies which payment the terminal should abort.
            messageCategory = MessageCategoryType.PAYMENT
            saleID = config.cashRegisterId
            serviceID = serviceId
        }
        return rq
    }
}
