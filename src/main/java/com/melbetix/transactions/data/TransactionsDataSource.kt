/*
 * Contract for transaction storage: a paged and counted grouped view, an add call that per its
 * name also deletes old entries, lookup by payment id, and clearing.
 */
package com.melbetix.transactions.data

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import com.melbetix.transactions.data.db.Transaction

interface TransactionsDataSource {
    val groupedTransactions: PagingSource<Int, Transaction>
    val groupedTransactionsCountLive: LiveData<Int>

    suspend fun addTransactionAndDeleteOld(transaction: Transaction)

    suspend fun getTransactions(paymentId: String): List<Transaction>

    fun clear()
}
