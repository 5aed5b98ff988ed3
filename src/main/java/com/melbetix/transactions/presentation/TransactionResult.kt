/*
 * The outcome of a transaction state, which chooses the icons and colours used by the view
 * holders.
 */
package com.melbetix.transactions.presentation

enum class TransactionResult {
    SUCCESS, FAILED, UNVERIFIED
}
