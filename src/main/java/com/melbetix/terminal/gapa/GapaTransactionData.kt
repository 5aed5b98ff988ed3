package com.melbetix.terminal.gapa

/**
 * Only amount and currency are required; other fields default to null, appId to 0.
 */
class GapaTransactionData(
    val amount: Long,
    /** Numeric ISO 4217 currency code. */
    val currency: Int,
    /** Unique identification of the transaction. */
    val transactionId: String? = null,
    /** Transaction identifier on the merchant's side. */
    val invoice: String? = null,
    /** Authorization code obtained in advance. */
    val authCode: String? = null,
    /** Additional data from the result of a previous unsuccessful pre-authorisation. */
    val preauthDataBase64: String? = null,
    val appId: Int = 0
)
