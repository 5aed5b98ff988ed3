/*
 * Schema step from version 39 to 40 that only drops event_log, tolerating its absence.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration_39_40 : Migration(39, 40) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS event_log")
    }
}
