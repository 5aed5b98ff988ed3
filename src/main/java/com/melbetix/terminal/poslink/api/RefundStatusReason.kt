/*
 * Reasons a refund may fail, also matched by Gson against JSON text by constant name.
 */
package com.melbetix.terminal.poslink.api

enum class RefundStatusReason {
    AMOUNT_MISMATCH, INVALID_PARAMETERS, TIMEOUT, INSUFFICIENT_FUNDS, UNKNOWN_ERROR
}
