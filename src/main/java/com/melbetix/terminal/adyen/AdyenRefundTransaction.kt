/*
 * Builds a Terminal API request asking the terminal to refund an amount in a currency, tagged with
 * this object's transaction id. createRefundRequest wraps the PaymentRequest from
 * createPaymentRequest in a SaleToPOIRequest with a PAYMENT-category header. The REFUND payment
 * type is the only thing that marks the request as a refund.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.MessageCategoryType
import com.adyen.model.nexo.PaymentData
import com.adyen.model.nexo.PaymentRequest
import com.adyen.model.nexo.PaymentType
import com.adyen.model.nexo.SaleToPOIRequest
import com.adyen.model.terminal.TerminalAPIRequest

import java.math.BigDecimal

data class AdyenRefundTransaction(
    val transactionId: String,
    val amount: BigDecimal,
    val currency: String
) : AdyenSaleTransaction() {

    internal fun createRefundRequest(config: AdyenConfig): TerminalAPIRequest {
        return TerminalAPIRequest().apply {
            saleToPOIRequest = SaleToPOIRequest().apply {
                messageHeader = createHeader(MessageCategoryType.PAYMENT, config, serviceId)
                paymentRequest = createPaymentRequest()
            }
        }
    }

    private fun createPaymentRequest() = PaymentRequest().apply {
        // The tipsInTerminal flag is left at its default of false, so no gratuity prompt is
        // attached to a refund.
        saleData = createSaleData(transactionId)
        paymentTransaction = createPaymentTransaction(amount, currency)
        paymentData = PaymentData().apply {
            paymentType = PaymentType.REFUND
        }
    }
}
