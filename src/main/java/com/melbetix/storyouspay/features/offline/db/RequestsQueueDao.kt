/*
 * Reads and updates the RequestsQueue table of offline requests. A row is pending while synced = 0
 * and reason is empty, failed while synced = 0 and reason is non-empty, and sent once synced = 1.
 * Most reads require both pending conditions and then group or pick rows by psCode, or by prefixes
 * of containerName and keyDo. The update and mark methods move rows between these states.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
interface RequestsQueueDao {
    @Insert
    suspend fun insert(request: OfflineRequest): Long

    /**
     * Failed rows are excluded, so only pending rows come back, in no defined order.
     */
    @Query("SELECT * FROM RequestsQueue WHERE reason = '' AND synced = 0")
    suspend fun getAllUnsync(): List<OfflineRequest>

    /**
     * Failed rows are counted too, because reason is not checked. This is not a suspend function,
     * so it blocks the calling thread.
     */
    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0")
    fun getUnsyncedRequestsCount(): Int

    /**
     * This is the same count as getUnsyncedRequestsCount, failed rows included. Room re-emits it
     * whenever the table changes.
     */
    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0")
    fun getUnsyncRequestsCountLive(): LiveData<Int>

    /**
     * Unlike the LiveData count, this Flow leaves failed rows out.
     */
    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0 AND reason = ''")
    fun getUnsyncRequestsCountFlow(): Flow<Int>

    /**
     * Pending rows A, A, B plus a failed B give [(A,2),(B,1)]. A psCode that has only failed rows
     * does not appear.
     */
    @Query("SELECT psCode, COUNT(nonce) AS count FROM RequestsQueue WHERE synced = 0 AND reason = '' GROUP BY psCode")
    suspend fun countRequestsByPsCode(): List<RequestsCount>

    /**
     * Only rows with containsInit = 1, or whose keyDo is exactly FINISH_PS_UPDATE, are counted.
     */
    @Query("SELECT psCode, COUNT(nonce) AS count FROM RequestsQueue WHERE synced = 0 AND reason = '' AND (containsInit = 1 OR keyDo = 'FINISH_PS_UPDATE') GROUP BY psCode")
    suspend fun countPsUpdateRequestsByPsCode(): List<RequestsCount>

    /**
     * containerName and keyDo match as prefixes, and an empty argument matches everything. LIKE
     * treats % and _ in the arguments as wildcards and ignores ASCII case. The oldest limit
     * payloads are returned first.
     */
    @Query("SELECT data FROM RequestsQueue WHERE reason = '' AND synced = 0 AND psCode = :psCode AND containerName LIKE :containerName||'%' AND keyDo LIKE :keyDo||'%' ORDER BY timestamp LIMIT :limit")
    suspend fun getRequestsData(psCode: String, containerName: String, keyDo: String, limit: Int = 30): List<String>

    /**
     * Uses the same prefix filters as getRequestsData but spans every psCode and returns whole
     * rows.
     */
    @Query("SELECT * FROM RequestsQueue WHERE reason = '' AND synced = 0 AND containerName LIKE :containerName||'%' AND keyDo LIKE :keyDo||'%' ORDER BY timestamp LIMIT :limit")
    suspend fun getRequests(containerName: String, keyDo: String, limit: Int = 10): List<OfflineRequest>

    /**
     * A psCode is included even when all its unsynced rows are failed.
     */
    @Query("SELECT DISTINCT(psCode) FROM RequestsQueue WHERE synced = 0")
    suspend fun getPsCodes(): List<String>

    /**
     * The subquery ignores synced and reason, so a psCode is dropped if any of its rows, in any
     * state, has containsInit = 1.
     */
    @Query("SELECT DISTINCT(psCode) FROM RequestsQueue WHERE synced = 0 AND reason = '' AND psCode NOT IN (SELECT psCode FROM RequestsQueue WHERE containsInit = 1)")
    suspend fun getFailedPsCodes(): List<String>

    /**
     * Returns null when no failed row exists. With no ORDER BY, which psCode comes back is not
     * fixed.
     */
    @Query("SELECT psCode FROM RequestsQueue WHERE synced = 0 AND reason != '' LIMIT 1")
    suspend fun getFirstPsCodeFromFailedRequests(): String?

    @Query("SELECT * FROM RequestsQueue WHERE psCode = :psCode AND synced = 0 LIMIT 1")
    suspend fun getFirstRequest(psCode: String): OfflineRequest

    /**
     * Returns an arbitrary pending psCode that has an init or FINISH_PS_UPDATE row, or null if
     * there is none.
     */
    @Query("SELECT psCode FROM RequestsQueue WHERE synced = 0 AND reason = '' AND (keyDo = 'FINISH_PS_UPDATE' OR containsInit = 1) LIMIT 1")
    suspend fun getFirstPsCodeFromNewRequests(): String?

    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE psCode = :psCode AND synced = 0")
    suspend fun getRequestsCount(psCode: String): Int

    /**
     * Unlike getRequestsCount, the failed rows of this psCode are not counted.
     */
    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE psCode = :psCode AND synced = 0 AND reason = ''")
    suspend fun countPsCodeUnsentRequests(psCode: String): Int

    /**
     * Room maps the 0 or 1 from EXISTS to false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM RequestsQueue WHERE psCode = :psCode AND synced = 0 AND reason = '' AND containsInit = 1)")
    suspend fun hasRequestsWithInit(psCode: String): Boolean

    /**
     * Only already synchronized rows are removed.
     */
    @Query("DELETE FROM RequestsQueue WHERE synced = 1 AND timestamp < :beforeTimestamp")
    suspend fun delete(beforeTimestamp: Date): Int

    /**
     * Deletes the row whatever its state and returns 0 for an unknown nonce.
     */
    @Query("DELETE FROM RequestsQueue WHERE nonce = :nonce")
    suspend fun delete(nonce: Long): Int

    /**
     * Room binds each list element as its own parameter and returns the number of rows removed.
     */
    @Query("DELETE FROM RequestsQueue WHERE nonce IN (:nonces)")
    suspend fun delete(nonces: List<Long>): Int

    /**
     * A non-empty reason marks the row failed: it leaves every query that requires an empty
     * reason, yet still counts as unsynchronized.
     */
    @Query("UPDATE RequestsQueue SET reason = :reason, lastTry = :lastTry WHERE nonce = :nonce")
    suspend fun update(nonce: Long, reason: String, lastTry: Date): Int

    /**
     * Only the payload changes; synced and reason stay as they were.
     */
    @Query("UPDATE RequestsQueue SET data = :data WHERE nonce = :nonce")
    suspend fun update(nonce: String, data: String): Int

    /**
     * Clears the whole queue, including pending and failed rows.
     */
    @Query("DELETE FROM RequestsQueue")
    suspend fun delete(): Int

    /**
     * Failed rows are counted. The strict less-than leaves out a row stamped exactly at
     * staleTimestamp.
     */
    @Query("SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0 AND timestamp < :staleTimestamp")
    suspend fun getStaleUnsyncRequestCount(staleTimestamp: Date): Int

    /**
     * The reason is left as is, so failed rows stay out of the pending queries.
     */
    @Query("UPDATE RequestsQueue SET synced = 0 WHERE timestamp >= :fromTimestamp")
    suspend fun markNotSynchronized(fromTimestamp: Date)

    /**
     * These rows leave every synced = 0 query and become eligible for the timestamp delete, while
     * reason stays unchanged.
     */
    @Query("UPDATE RequestsQueue SET synced = 1 WHERE nonce in (:nonces)")
    suspend fun markSynchronized(nonces: List<String>)

}
