package com.melbetix.storyouspay.features.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date

@Dao
interface MessageApiDao {
    @Query("SELECT * FROM messageApiQueue")
    suspend fun getAll(): List<MessageTask>

    /**
     * Also serves to update state of the task on insertion.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(messageTasks: List<MessageTask>)

    /**
     * Also serves to update state of the task.
     */
    @Update
    suspend fun update(messageTasks: List<MessageTask>)

    /**
     * Delete all tasks matching status, and old enough.
     * @return number of deleted tasks
     */
    @Query(
        """DELETE FROM messageApiQueue
            WHERE status = :status
            AND lastActivity < :oldestActivityTimestamp"""
    )
    /**
     * The comparison is strict, so tasks whose lastActivity equals the cutoff are kept.
     */
    suspend fun delete(
        status: String,
        oldestActivityTimestamp: Date
    ): Int
}
