/*
 * Provides one process-wide Room database for the item search-rank table, built lazily on first
 * use and handed out through the companion's invoke operator.
 */
package com.melbetix.storyouspay.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.room.model.ItemSearchRank

@Database(entities = [ItemSearchRank::class], version = BuildConfig.SEARCH_RANK_DATABASE_VERSION, exportSchema = false)
abstract class ItemsDatabase: RoomDatabase() {
    abstract fun searchRankDao(): SearchRankDao

    companion object {

        @Volatile private var instance: ItemsDatabase? = null
        private val LOCK = Any()

        /**
         * The volatile read skips the lock once the database exists, and the second check inside
         * the lock stops two threads that both saw null from each building one.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it}
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(context, ItemsDatabase::class.java, "ItemsSearchRank")
            .fallbackToDestructiveMigration()
            .build()
    }

}
