/*
 * Turns the repository's paged transactions into a UI list in which each transaction is wrapped in
 * an item, with a date header placed before the first item and wherever two neighbouring items
 * fall on different calendar days. The per-page mapping runs on Dispatchers.Default, and the
 * result is cached in viewModelScope so collectors share the loaded pages while the view model
 * lives. The count LiveData and the lookup by payment id pass straight through from the
 * repository.
 */
package com.melbetix.transactions.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.domain.TransactionsRepository
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TransactionsViewModel(
    private val repository: TransactionsRepository
) : ViewModel() {

    val groupedTransactionsCountLive: LiveData<Int> = repository.groupedTransactionsCountLive

    val groupedTransactions: Flow<PagingData<TransactionListItem>> =
        repository.groupedTransactions
            .map { pagingData: PagingData<Transaction> ->
                pagingData.map { transaction ->
                    TransactionItem(transaction)
                }.insertSeparators { before: TransactionItem?, after: TransactionItem? -> // insert date header
                    when {
                        // List end
                        after == null -> null
                        // List start
                        before == null -> DateSeparatorItem(after.transaction.timestamp)
                        // Two following items don't have same day
                        areDifferentDay(before.transaction.timestamp, after.transaction.timestamp) -> DateSeparatorItem(after.transaction.timestamp)
                        // Otherwise
                        else -> null
                    }
                }
            }
            .flowOn(Dispatchers.Default)
            .cachedIn(viewModelScope)

    suspend fun getTransactions(paymentId: String): List<Transaction> = repository.getTransactions(paymentId)

    /**
     * Uses the default time zone and locale calendar, and checks both fields because the day of
     * the year alone repeats. For example, day 100 of 2023 and day 100 of 2024 count as different
     * days. Two timestamps at 00:10 and 23:50 on the same local date count as the same day.
     */
    private fun areDifferentDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply {
            time = date1
        }
        val cal2 = Calendar.getInstance().apply {
            time = date2
        }
        return cal1[Calendar.DAY_OF_YEAR] != cal2[Calendar.DAY_OF_YEAR] || cal1[Calendar.YEAR] != cal2[Calendar.YEAR]
    }
}
