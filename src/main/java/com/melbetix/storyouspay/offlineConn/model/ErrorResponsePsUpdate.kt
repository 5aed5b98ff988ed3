/*
 * Payment-session update error response with ok and code values, plus optional error details.
 */
package com.melbetix.storyouspay.offlineConn.model

data class ErrorResponsePsUpdate(
        val ok: Int,
        val code: Int,
        val error: String? = null,
        val errorCode: Int? = null,
        val paymentSessionCode: String? = null
)
