/*
 * Keeps one shared Room database for sections and desks, built from the given Context on first
 * invoke and reused after that.
 */
package com.melbetix.deskapi.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Section::class, Desk::class], version = 1, exportSchema = false)
abstract class DeskDatabase : RoomDatabase() {
    abstract fun deskDao(): DeskDao

    companion object {
        @Volatile
        private var instance: DeskDatabase? = null
        private val LOCK = Any()

        /**
         * The volatile read skips the lock once set, and the second check inside the lock keeps
         * two threads from both building a database.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                DeskDatabase::class.java, "desk_api.db"
            )
                .fallbackToDestructiveMigration()
                .build()
    }
}
