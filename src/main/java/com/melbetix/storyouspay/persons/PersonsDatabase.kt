/*
 * Room database for users, login states and person id lookups, built at most once per process
 * behind a double-checked lock. When Room first creates the database file, the onCreate callback
 * copies each entry of the auth repository's stored users map into UserLoginState through raw SQL.
 * Any version change wipes the database instead of migrating it.
 */
package com.melbetix.storyouspay.persons

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.repositories.AuthRepository
import java.util.concurrent.TimeUnit

@Database(entities = [User::class, PersonIdLookup::class, UserLoginState::class], version = 5, exportSchema = false)
@TypeConverters(RoomTypeConverters::class)
abstract class PersonsDatabase : RoomDatabase() {

    abstract fun loginUsersDao(): LoginUsersDao

    abstract fun personIdLookup(): PersonIdLookupDao

    companion object {
        /**
         * Volatile so the unlocked first read in invoke sees a fully published instance.
         */
        @Volatile
        private var instance: PersonsDatabase? = null

        private val LOCK = Any()

        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            // The second check inside the lock stops two threads that both saw null from building
            // two databases.
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context): PersonsDatabase {
            val callback = object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    migrateStoredUsers(db, context.repProvider.auth)
                }
            }

            return Room.databaseBuilder(context, PersonsDatabase::class.java, "persons.db")
                // schema changes drop and recreate the database
                .fallbackToDestructiveMigration()
                .addCallback(callback)
                .build()
        }

        internal fun migrateStoredUsers(db: SupportSQLiteDatabase, authRepository: AuthRepository) {
            authRepository.storedUsersMap.values.forEach { oldUser ->
                val lastLoggedDate = oldUser.lastLoggedDate?.time?.let { TimeUnit.MILLISECONDS.toSeconds(it) }
                // Only an explicit true maps to 1; false and null both give 0.
                val availableForQuickLogin = if (oldUser.isAvailableForQuickLogin == true) 1 else 0
                val uuid = oldUser.personId
                // Positional VALUES depend on UserLoginState's column order matching these three
                // values.
                db.execSQL(
                    "INSERT INTO UserLoginState VALUES (?, ?, ?)",
                    arrayOf<Any?>(uuid, lastLoggedDate, availableForQuickLogin)
                )
            }
        }
    }
}
