/*
 * Room queries over the transactions table: inserts that keep only the newest 1000 rows,
 * per-payment lookups, and views of cards with more than one authorized row, grouped by card
 * token, else card number, plus card type.
 */
package com.melbetix.transactions.data.db

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction as RoomTransaction

@Dao
interface TransactionsDao {

    @Query("SELECT * FROM transactions WHERE paymentId = :paymentId ORDER BY timestamp DESC")
    suspend fun getTransactions(paymentId: String): List<Transaction>

    /**
     * IGNORE drops a row that hits a constraint conflict instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addTransaction(transaction: Transaction)

    /**
     * Insert and prune run in one database transaction, so both take effect or neither does.
     */
    @RoomTransaction
    suspend fun addTransactionAndDeleteOld(transaction: Transaction) {
        addTransaction(transaction)
        // keep only the newest 1000 rows
        deleteTransactionsAboveTheLimit(1000)
    }

    /**
     * Keeps the :offset rows with the highest id; e.g. 1001 rows with offset 1000 deletes only the
     * smallest id.
     */
    @Query("DELETE FROM transactions WHERE id NOT IN (SELECT id FROM transactions ORDER BY id DESC LIMIT :offset)")
    fun deleteTransactionsAboveTheLimit(offset: Int)

    @Query("SELECT * FROM transactions ORDER BY id DESC")
    fun getAllTransactions(): List<Transaction>

    /**
     * Counts card groups, not rows: two authorized rows on one card plus one on another give 1.
     */
    @Query("SELECT count(*) FROM (SELECT count(*) FROM transactions WHERE authCode IS NOT NULL GROUP BY coalesce(nullif(cardToken, ''), cardNumber), cardType HAVING count(*) > 1)")
    suspend fun getGroupedTransactionsCount(): Int

    @Query("SELECT count(*) FROM (SELECT count(*) FROM transactions WHERE authCode IS NOT NULL GROUP BY coalesce(nullif(cardToken, ''), cardNumber), cardType HAVING count(*) > 1)")
    fun getGroupedTransactionsCountLive(): LiveData<Int>

    /**
     * Returns only the newest row (largest id) of each such group.
     */
    @Query("""
        SELECT * FROM transactions
        WHERE transactions.id IN 
            (SELECT MAX(transactions.id) AS maxid 
            FROM transactions 
            WHERE transactions.authCode IS NOT NULL 
            GROUP BY (case when transactions.cardToken IS NOT NULL AND cardToken != '' then transactions.cardToken else transactions.cardNumber end), transactions.cardType 
            HAVING COUNT(*)>1)
        ORDER BY transactions.timestamp DESC
    """)
    fun getGroupedTransactionsPaging(): PagingSource<Int, Transaction>

}
