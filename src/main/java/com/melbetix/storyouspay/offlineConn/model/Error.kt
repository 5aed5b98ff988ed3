/*
 * Error message with optional error text, numeric code and payment-session code.
 */
package com.melbetix.storyouspay.offlineConn.model

data class Error(
        val message: String,
        val error: String? = null,
        val errorCode: Int? = null,
        val paymentSessionCode: String? = null
)
