/*
 * Room database with one CachedBill table, opened as a process-wide singleton whose converters
 * report unreadable stored JSON to the logger given on first creation.
 */
package com.melbetix.bills.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [CachedBill::class], version = 1)
@TypeConverters(Converters::class)
abstract class BillsDatabase : RoomDatabase() {
    abstract fun billsDao(): BillsDao

    companion object {
        @Volatile
        private var instance: BillsDatabase? = null
        private val LOCK = Any()

        /**
         * [fallbackExceptionLogger] gets every stored value that can't be converted back.
         */
        operator fun invoke(context: Context, fallbackExceptionLogger: (Throwable, String) -> Unit) =
            instance ?: synchronized(LOCK) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one database; a schema version change drops and recreates the table,
                // losing the cached bills.
                instance ?: Room.databaseBuilder(context, BillsDatabase::class.java, "bills.db")
                    .addTypeConverter(Converters(fallbackExceptionLogger))
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}
