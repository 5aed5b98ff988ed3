/*
 * Builds a Terminal API reversal request that cancels an earlier terminal transaction.
 * createRevertRequest puts a REVERSAL-category header and the ReversalRequest from
 * createReversalRequest into one SaleToPOIRequest. The earlier transaction is named by the POI
 * transaction id and timestamp held here, and the reason is always merchant cancel. This class
 * extends AdyenTransaction directly, so it uses no sale data or amounts.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.MessageCategoryType
import com.adyen.model.nexo.OriginalPOITransaction
import com.adyen.model.nexo.ReversalReasonType
import com.adyen.model.nexo.ReversalRequest
import com.adyen.model.nexo.SaleToPOIRequest
import com.adyen.model.nexo.TransactionIdentification
import com.adyen.model.terminal.TerminalAPIRequest

import javax.xml.datatype.XMLGregorianCalendar

data class AdyenRevertTransaction(
    val poiTransactionId: String,
    val timestamp: XMLGregorianCalendar
) : AdyenTransaction() {

    internal fun createRevertRequest(config: AdyenConfig): TerminalAPIRequest {
        return TerminalAPIRequest().apply {
            saleToPOIRequest = SaleToPOIRequest().apply {
                messageHeader = createHeader(MessageCategoryType.REVERSAL, config, serviceId)
                reversalRequest = createReversalRequest()
            }
        }
    }

    private fun createReversalRequest() = ReversalRequest().apply {
        originalPOITransaction = OriginalPOITransaction().apply {
            // The id and the timestamp are copied unchanged from the constructor, so both must
            // match the transaction being reversed.
            poiTransactionID = TransactionIdentification().apply {
                transactionID = poiTransactionId
                timeStamp = timestamp
            }
        }
        reversalReason = ReversalReasonType.MERCHANT_CANCEL
    }
}
