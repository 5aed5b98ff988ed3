package com.melbetix.storyouspay.features.requestQueue.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
internal interface ResponsesDao {

    /**
     * A retry's answer replaces the failure stored for the request before.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(response: Response)

    /**
     * Emits null until a response for the request is stored, and re-emits when the table changes.
     */
    @Query("SELECT * FROM response WHERE requestId = :requestId")
    fun getResponse(requestId: Long): Flow<Response?>
}
