/*
 * Room database holding SessionState rows, using Converters for the session and date columns,
 * built lazily once per process.
 */
package com.melbetix.storyouspay.paymentSessions

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [SessionState::class], version = 2)
@TypeConverters(value = [Converters::class])
internal abstract class SessionsDatabase: RoomDatabase() {

    abstract fun sessionStates(): SessionStateDao

    companion object {
        @Volatile
        private var INSTANCE: SessionsDatabase? = null
        private val LOCK = Any()

        /**
         * The Volatile read skips the lock once the database exists; the second check inside the
         * lock keeps racing threads from building it twice.
         */
        operator fun invoke(context: Context) = INSTANCE ?: synchronized(LOCK) {
            INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
        }

        /**
         * Version 1 to 2 runs Migration_1_2; any other version jump without a registered migration
         * drops and recreates the table, losing stored sessions.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            SessionsDatabase::class.java, "sessions.db"
        )
            .addMigrations(Migration_1_2)
            .fallbackToDestructiveMigration()
            .build()
    }
}
