/*
 * Room queries over the request table that treat a request as pending until its response row holds
 * code 200, and every pending filter repeats that NOT IN subquery on response. Suspend variants
 * answer once, while Flow variants run again whenever Room sees the tables change.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
internal interface RequestsDao {

    @Insert
    suspend fun insert(request: Request): Long

    @Delete
    suspend fun delete(request: Request)

    /**
     * Requests not yet answered with 200. Room re-emits the count whenever the tables change.
     */
    @Query("SELECT count(*) FROM request WHERE id NOT IN (SELECT requestId FROM response WHERE code = 200)")
    fun getCountFlow(): Flow<Int>

    @Query("SELECT count(*) FROM request WHERE id NOT IN (SELECT requestId FROM response WHERE code = 200)")
    suspend fun getCount(): Int

    /**
     * There is no DISTINCT, so a sequence with three pending requests takes three of the limit
     * slots.
     */
    @Query("SELECT sequenceId FROM request WHERE sequenceId IS NOT NULL AND id NOT IN (SELECT requestId FROM response WHERE code = 200) LIMIT :limit")
    suspend fun getNextSequencesBlock(limit: Int): List<String>

    @Query("SELECT sequenceId FROM request WHERE sequenceId IS NOT NULL AND id NOT IN (SELECT requestId FROM response WHERE code = 200) LIMIT :limit")
    fun getUnsentSequences(limit: Int): Flow<List<String>>

    /**
     * Oldest request of the sequence not yet answered with 200, or null when none remain.
     */
    @Query("SELECT * FROM request WHERE sequenceId = :sequenceId AND id NOT IN (SELECT requestId FROM response WHERE code = 200) ORDER BY id ASC LIMIT 1")
    suspend fun getNextRequestFromSequence(sequenceId: String): Request?

    @Query(
        """
        SELECT
            request.id,
            method,
            url,
            contentType,
            request.body,
            sequenceId,
            requestId AS response_requestId,
            code AS response_code,
            response.body AS response_body
        FROM request
        LEFT JOIN response ON requestId = request.id
        WHERE sequenceId = :sequenceId AND id >= :requestId
        ORDER BY id ASC
        LIMIT 1
        """
    )
    /**
     * Emits at most one State: the sequence's first request with id at or after requestId, with a
     * null response until one is stored. A null sequenceId matches nothing.
     */
    fun getSequenceState(requestId: Long, sequenceId: String?): Flow<List<State>>

    /**
     * Removes the given request and every lower id; their responses go through the foreign-key
     * cascade.
     */
    @Query("DELETE FROM request WHERE id <= :requestId")
    suspend fun deleteOlderThan(requestId: Long)
}
