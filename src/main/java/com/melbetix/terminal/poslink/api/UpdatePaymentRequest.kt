/*
 * PATCH body for updatePaymentRequest that carries only a status, sent under the key "status".
 */
package com.melbetix.terminal.poslink.api

data class UpdatePaymentRequest(
    val status: UpdateStatus
)
