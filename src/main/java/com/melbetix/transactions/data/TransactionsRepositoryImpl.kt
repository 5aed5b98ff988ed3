/*
 * Adapts the data source to the domain repository, wrapping the grouped paging source in a Pager
 * flow and running lookups and clearing on Dispatchers.IO. The count passes straight through, and
 * adds can be awaited or fired off as a Job.
 */
package com.melbetix.transactions.data

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.domain.TransactionsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TransactionsRepositoryImpl(
    private val dataSource: TransactionsDataSource,
) : TransactionsRepository {

    override val groupedTransactionsCountLive: LiveData<Int> = dataSource.groupedTransactionsCountLive

    override val groupedTransactions: Flow<PagingData<Transaction>> = Pager(
        config = PagingConfig(pageSize = 20, prefetchDistance = 3),
        pagingSourceFactory = { dataSource.groupedTransactions }
    ).flow

    suspend fun addTransactionAndDeleteOld(transaction: Transaction) {
        dataSource.addTransactionAndDeleteOld(transaction)
    }

    override fun addTransactionAndDeleteOldAsync(transaction: Transaction): Job =
        CoroutineScope(Dispatchers.IO).launch {
            addTransactionAndDeleteOld(transaction)
        }

    override suspend fun getTransactions(paymentId: String): List<Transaction> =
        withContext(Dispatchers.IO) {
            dataSource.getTransactions(paymentId)
        }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        dataSource.clear()
    }
}
