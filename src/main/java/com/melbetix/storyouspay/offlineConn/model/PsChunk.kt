/*
 * Holds one unit of payment-session change data. Every field except nonce is nullable, so a chunk
 * can carry just some of the following: a state, a desk, a name, a note, item orders, item
 * updates, a bill, a terminal transaction or prints.
 */
package com.melbetix.storyouspay.offlineConn.model

import com.melbetix.storyouspay.model.TerminalTransactionInfo
import org.json.JSONObject

/**
 * As a data class, its equals, hashCode and copy cover all seventeen constructor fields, nonce
 * included.
 */
data class PsChunk(
    val timestamp: Long?,
    val originDeviceId: String?,
    val waiterPersonId: String?,
    val paymentSessionId: String?,
    val paymentSessionCode: String?,
    val setState: Int?,
    val setDeskId: String?,
    val predefinedPaymentCode: String?,
    val init: PsChunkInit?,
    val setSessionName: String?,
    val setSessionNote: JSONObject?,
    val items: List<PsChunkItemOrder>? ,
    val update: List<PsChunkItemUpdate>? ,

    val bill: PsChunkBill?,
    val transaction: TerminalTransactionInfo?,
    val prints: List<PsChunkPrint>?,
    // The only required field of a chunk
    val nonce: String
)
