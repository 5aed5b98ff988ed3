/*
 * Room database holding Transaction rows that also acts as the app's TransactionsDataSource,
 * passing each data-source call straight through to the DAO. A companion object builds one
 * database lazily and hands the same instance to every later caller.
 */
package com.melbetix.transactions.data.db

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melbetix.transactions.data.TransactionsDataSource

/**
 * At version 1 with destructive fallback, a schema change without a migration drops and recreates
 * the tables, so stored transactions are lost.
 */
@Database(
    entities = [Transaction::class],
    version = 1
)
@TypeConverters(Converters::class)
abstract class TransactionsDatabase : RoomDatabase(), TransactionsDataSource {

    abstract fun transactionDao(): TransactionsDao

    /**
     * Each access asks the DAO again, so every read yields a new LiveData or PagingSource.
     */
    override val groupedTransactionsCountLive: LiveData<Int>
        get() = transactionDao().getGroupedTransactionsCountLive()

    override val groupedTransactions: PagingSource<Int, Transaction>
        get() = transactionDao().getGroupedTransactionsPaging()

    override suspend fun getTransactions(paymentId: String): List<Transaction> =
        transactionDao().getTransactions(paymentId)

    override suspend fun addTransactionAndDeleteOld(transaction: Transaction) {
        transactionDao().addTransactionAndDeleteOld(transaction)
    }

    override fun clear() {
        // Room deletes rows from every table here and refuses this call on the main thread.
        clearAllTables()
    }

    companion object {

        /**
         * Volatile makes the write done inside the lock visible to the unlocked first check.
         */
        @Volatile
        private var instance: TransactionsDatabase? = null
        private val LOCK = Any()

        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            // The second check stops two threads that both saw null from building two databases.
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                TransactionsDatabase::class.java, "transactions.db"
            )
                .fallbackToDestructiveMigration()
                .build()
    }
}
