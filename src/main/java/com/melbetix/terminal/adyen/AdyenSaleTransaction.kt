/*
 * Provides shared builders for the sale-side parts of a payment request. createSaleData stamps the
 * caller's transaction id. When tipsInTerminal is set, it also adds acquirer data asking the
 * terminal to prompt for a gratuity. createPaymentTransaction puts the amount and currency into
 * the requested amounts. The refund subclass calls both while assembling its PaymentRequest.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.AmountsReq
import com.adyen.model.nexo.PaymentTransaction
import com.adyen.model.nexo.SaleData
import com.adyen.model.nexo.TransactionIdentification
import com.adyen.model.terminal.SaleToAcquirerData

import java.math.BigDecimal
import java.util.GregorianCalendar

import javax.xml.datatype.DatatypeFactory

abstract class AdyenSaleTransaction : AdyenTransaction() {

    protected fun createSaleData(transactionId: String, tipsInTerminal: Boolean = false) = SaleData().apply {
        // the sale transaction is stamped with the current time
        saleTransactionID = TransactionIdentification().apply {
            transactionID = transactionId
            // A new factory and calendar are created on every call, so each SaleData carries the
            // time of its own construction.
            timeStamp = DatatypeFactory.newInstance().newXMLGregorianCalendar(GregorianCalendar())
        }
        if (tipsInTerminal) {
            saleToAcquirerData = SaleToAcquirerData().apply {
                tenderOption = "AskGratuity"
            }
        }
    }

    protected fun createPaymentTransaction(amount: BigDecimal, currency: String) =
        PaymentTransaction().apply {
            amountsReq = AmountsReq().apply {
                this.currency = currency
                // The BigDecimal is passed on as given, with no rounding or scale check here.
                requestedAmount = amount
            }
        }
}
