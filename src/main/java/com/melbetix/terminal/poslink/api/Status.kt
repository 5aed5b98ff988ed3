/*
 * Lifecycle states of a payment request, shared by PaymentStatus and the search filter.
 */
package com.melbetix.terminal.poslink.api

enum class Status {
    NEW, IN_PROGRESS, CANCELLING, CANCELLED, FAILED, SUCCESSFUL
}
