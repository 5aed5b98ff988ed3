package com.melbetix.menuapi.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import java.io.IOException

/**
 * With no migrations, any version bump drops all tables, so cached menu data is wiped.
 */
@Database(
    entities = [ProductCategory::class,
        Product::class,
        TimedProduct::class,
        Addition::class,
        AdditionCategory::class,
        VirtualProduct::class,
        RemainingAmount::class], version = 18,
    exportSchema = false
)
/**
 * These converters apply to every entity in this database.
 */
@TypeConverters(Converters::class)
abstract class MenuDatabase : RoomDatabase() {


    abstract fun menuDao(): MenuDao
    abstract fun timedMenuDao(): TimedMenuDao

    @Throws(IOException::class)
    override fun close() {
        // Clearing instance makes the next invoke build a new database instead of returning a
        // closed one.
        super.close()
        instance = null
    }

    companion object {

        /**
         * Volatile lets threads outside the lock see the instance written inside it.
         */
        @Volatile
        //Instance that can be used in other classes to access the database with
        private var instance: MenuDatabase? = null
        private val LOCK = Any()

        //This will call create if no instance is present, else it will return the previously instantiated copy
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            // Checked again under the lock so two threads racing here never build two databases.
            instance ?: buildDatabase(context).also { instance = it }
        }

        //Builds an instance of the MenuDatabase
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context, MenuDatabase::class.java, "menu_api.db"
        ).fallbackToDestructiveMigration().build()


    }


}
