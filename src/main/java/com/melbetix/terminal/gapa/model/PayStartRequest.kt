package com.melbetix.terminal.gapa.model

import com.melbetix.terminal.gapa.model.enums.AppId
import com.melbetix.terminal.gapa.model.enums.Language
import com.melbetix.terminal.gapa.model.enums.Operation

/**
 * @param contextId String - id of POS system
 * @param uuid String? - id of request
 * @param operation [Operation]
 * @param totalAmount Long - amount of financial operation
 * @param cashbackAmount Long - amount of cashback for complex operations
 * @param currency Int - currency code as specified by EMV
 * @param language [Language]
 * @param invoiceNo1 String? - first field for invoice number
 * @param invoiceNo2 String? - second field for invoice number
 * @param authCode String? - optional auth code for manual approval operations
 * @param preauthDataBase64 String? - opaque data required for closing approval transaction (base64 alphabet)
 * @param merchantId Int - identification of merchant
 * @param appId [AppId] - identification of application
 * @param manualEntryCard Boolean - flag to enforce manual card entry
 */
data class PayStartRequest(
    override val contextId: String,
    override val uuid: String? = null,
    val operation: Operation,
    val totalAmount: Long,
    val cashbackAmount: Long,
    val currency: Int,
    val language: Language,
    val invoiceNo1: String?,
    val invoiceNo2: String?,
    val authCode: String?,
    val preauthDataBase64: String?,
    val merchantId: Int,
    val appId: AppId,
    val manualEntryCard: Boolean
) : CommonRequest
