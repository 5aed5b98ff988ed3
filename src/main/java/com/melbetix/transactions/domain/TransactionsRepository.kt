/*
 * Contract for storing transactions: clear, add one as a cancellable Job, and read a live count, a
 * paged stream of grouped transactions, or the transactions for a payment id.
 */
package com.melbetix.transactions.domain

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import com.melbetix.transactions.data.db.Transaction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface TransactionsRepository {
    suspend fun clear()
    fun addTransactionAndDeleteOldAsync(transaction: Transaction): Job

    val groupedTransactionsCountLive: LiveData<Int>

    val groupedTransactions: Flow<PagingData<Transaction>>
    suspend fun getTransactions(paymentId: String): List<Transaction>

}
