/*
 * Single shared Room database, stored in checkouts.db, that holds the Checkout and Payment tables
 * and hands out the CheckoutDao.
 */
package com.melbetix.storyouspay.checkout

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Checkout::class,Payment::class], version = 1)
@TypeConverters(Converters::class)
abstract class CheckoutDatabase:RoomDatabase() {
    abstract fun checkouts():CheckoutDao
    companion object
    {
        @Volatile private var instance: CheckoutDatabase? = null
        private val LOCK = Any()

        // The volatile read skips locking once the database is built. The second check inside
        // synchronized stops two threads from building separate instances.
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        // On a schema version change with no migration, the stored checkouts and payments are
        // dropped rather than migrated.
        private fun buildDatabase(context: Context) = Room
            .databaseBuilder(context,
                CheckoutDatabase::class.java, "checkouts.db")
            .fallbackToDestructiveMigration()
            .build()

    }
}
