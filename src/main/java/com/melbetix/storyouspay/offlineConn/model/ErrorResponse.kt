/*
 * Minimal error response that pairs an integer ok value with a message.
 */
package com.melbetix.storyouspay.offlineConn.model

data class ErrorResponse(val ok: Int, val message: String)
