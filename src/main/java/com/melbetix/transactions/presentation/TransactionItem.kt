/*
 * Wraps one Transaction so it can be an entry in the transaction list.
 */
package com.melbetix.transactions.presentation

import com.melbetix.transactions.data.db.Transaction

data class TransactionItem(val transaction: Transaction) : TransactionListItem()
