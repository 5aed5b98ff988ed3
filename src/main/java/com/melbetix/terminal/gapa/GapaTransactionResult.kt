package com.melbetix.terminal.gapa

/**
 * @param message Result message.
 * @param authCode Authorisation code, if available.
 * @param preauthDataBase64 Additional pre-authorisation data, if available.
 * @param appIdOrdinal Identifier of the transaction application used.
 * @param cardBrand Card brand/type, if available.
 * @param cardNumber Masked card number. If not available, null is returned.
 */
data class GapaTransactionResult(
    val message: String?,
    val authCode: String?,
    val preauthDataBase64: String?,
    val appIdOrdinal: Int,
    val cardBrand: String?,
    val cardNumber: String?
)
