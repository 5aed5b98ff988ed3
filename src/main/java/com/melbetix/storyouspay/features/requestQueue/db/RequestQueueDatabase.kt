/*
 * Room database of queued requests and their responses, built once and shared through the
 * companion's invoke. Closing it clears the cached instance, so the next invoke builds a new one.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import java.io.IOException

@Database(entities = [Request::class, Response::class], version = 2, exportSchema = false)
internal abstract class RequestQueueDatabase : RoomDatabase() {

    abstract fun requests(): RequestsDao
    abstract fun responses(): ResponsesDao

    @Throws(IOException::class)
    override fun close() {
        super.close()
        instance = null
    }

    companion object {
        @Volatile
        private var instance: RequestQueueDatabase? = null
        private val LOCK = Any()

        /**
         * The volatile read skips the lock once the database is built; the second check inside the
         * lock stops two racing threads from each building one.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context, RequestQueueDatabase::class.java, "request_queue.db")
                .build()
    }
}
