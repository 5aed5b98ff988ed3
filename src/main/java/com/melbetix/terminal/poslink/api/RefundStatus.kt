/*
 * Outcome states of a refund, matched by Gson against JSON text by constant name.
 */
package com.melbetix.terminal.poslink.api

enum class RefundStatus {
    SUCCESSFUL, FAILED, PENDING
}
