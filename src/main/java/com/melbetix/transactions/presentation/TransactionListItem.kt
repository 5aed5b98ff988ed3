/*
 * Sealed root for list entries, so when-expressions over them can be exhaustive.
 */
package com.melbetix.transactions.presentation

sealed class TransactionListItem
