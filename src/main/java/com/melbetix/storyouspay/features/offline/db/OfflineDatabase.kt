/*
 * Builds the melbetixPay Room database over six entity tables and shares one instance through the
 * companion's invoke, with abstract DAO getters that Room implements. close clears the shared
 * reference, so a later invoke builds a new database instead of returning the closed one.
 */
package com.melbetix.storyouspay.features.offline.db

import android.content.Context
import androidx.annotation.CallSuper
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import java.io.IOException

@Database(entities = [OfflineRequest::class, OfflineNonce::class, OfflinePrint::class,
    MessageTask::class, PrintTask::class, PrinterState::class], version = 40)
@TypeConverters(DateConverter::class)
abstract class OfflineDatabase : RoomDatabase() {
    abstract fun noncesDao(): OfflineNoncesDao
    abstract fun printsDao(): OfflinePrintsDao
    abstract fun requestQueueDao(): RequestsQueueDao
    abstract fun messageApiDao(): MessageApiDao
    @Suppress("UNUSED")
    abstract fun localPrintsDao(): LocalPrintsDao

    /**
     * Errors are printed and returned in the Result rather than thrown.
     */
    fun clearAllTablesCatching() : Result<Unit>{
        return kotlin.runCatching {
            clearAllTables()
        }.onFailure {
            it.printStackTrace()
        }
    }
    @CallSuper
    @Throws(IOException::class)
    override fun close() {
        super.close()
        Companion.instance = null
    }

    companion object {

        // For Singleton instantiation
        @Volatile private var instance: OfflineDatabase? = null
        private val LOCK = Any()

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * building a database.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context): OfflineDatabase = Room.databaseBuilder(
            context,
            OfflineDatabase::class.java, "melbetixPay")
            .addMigrations(Migration_39_40)
            .fallbackToDestructiveMigrationFrom(*(1..38).toList().toIntArray())
            .run {
                build()
            }
    }
}
