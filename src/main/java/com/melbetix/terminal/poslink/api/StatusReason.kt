/*
 * Reasons attached to a payment status, such as a cancellation, decline or timeout.
 */
package com.melbetix.terminal.poslink.api

enum class StatusReason {
    CANCELLED_BY_USER, CANCELLED_BY_EPOS, DECLINED_ONLINE, DECLINED_OFFLINE, TIMED_OUT, COMM_TIMEOUT, CONNECTION_ERROR, CARD_PROCESSING_ERROR, UNKNOWN
}
