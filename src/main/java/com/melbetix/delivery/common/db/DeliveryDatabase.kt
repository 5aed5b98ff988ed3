package com.melbetix.delivery.common.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melbetix.delivery.common.BuildConfig

@Database(entities = [DeliveryOrder::class], version = 1)
@TypeConverters(Converters::class)
abstract class DeliveryDatabase : RoomDatabase() {
    abstract fun deliveryDao(): DeliveryDao

    /**
     * A closed database is forgotten, so the next use opens it again. An open running on another
     * thread (a query's first use) finishes first: Room's close would wait for it while it waits for
     * the close.
     */
    override fun close() {
        openHelper.writableDatabase
        super.close()
        synchronized(LOCK) { if (instance === this) instance = null }
    }

    companion object {
        @Volatile private var instance: DeliveryDatabase? = null
        private val LOCK = Any()

        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: Room.databaseBuilder(context, DeliveryDatabase::class.java, BuildConfig.DATABASE)
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
