/*
 * Distinguishes sales from refunds in payment statuses and search filters.
 */
package com.melbetix.terminal.poslink.api

enum class TransactionType {
    SALE, REFUND
}
