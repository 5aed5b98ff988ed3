/*
 * Lists a Room database's files on disk: the main file plus its -shm and -wal companions, or null
 * when the open helper has no database name, as for an in-memory database.
 */
package com.melbetix.storyouspay.room

import android.content.Context
import androidx.room.RoomDatabase
import java.io.File

fun RoomDatabase.files(ctx: Context): List<File>? {
    val databaseName = openHelper.databaseName
    return databaseName?.let {
        val dbPath = ctx.getDatabasePath(it).parent
        listOf(File(dbPath, it), File(dbPath, it + "-shm"), File(dbPath, it +"-wal"))
    }
}
