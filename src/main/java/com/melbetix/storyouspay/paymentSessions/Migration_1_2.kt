package com.melbetix.storyouspay.paymentSessions

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

internal object Migration_1_2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Every row present at upgrade gets the time this migration ran as its date.
        database.execSQL("""ALTER TABLE SessionState ADD COLUMN date INTEGER NOT NULL DEFAULT ${TimestampUtilWrapper.getDate().time};""")
    }
}
