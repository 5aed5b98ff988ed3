/*
 * Serializable request carrying only a transaction ID, encoded through kotlinx.serialization.
 */
package com.belrono.remoteterminalapi

import kotlinx.serialization.Serializable

@Serializable
data class TransactionStartedAcknowledgeRequest(
    val transactionId: String,
)
