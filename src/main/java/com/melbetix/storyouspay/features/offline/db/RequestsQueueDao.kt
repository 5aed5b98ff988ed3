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
     * Pending means neither synchronized nor marked failed.
     */
    @Query("SELECT * FROM offlinerequest WHERE syncFailed IS NULL AND synchronized IS NULL")
    suspend fun getAllUnsync(): List<OfflineRequest>

    /**
     * Unlike the Flow variant, failed but unsynchronized requests are counted here.
     */
    @Query("SELECT COUNT(nonce)FROM offlinerequest WHERE synchronized IS NULL")
    fun getUnsyncedRequestsCount(): Int

    @Query("SELECT COUNT(nonce)FROM offlinerequest WHERE synchronized IS NULL")
    fun getUnsyncRequestsCountLive(): LiveData<Int>

    /**
     * Excludes failed requests, so it can be lower than the two counts above.
     */
    @Query("SELECT COUNT(nonce)FROM offlinerequest WHERE synchronized IS NULL AND syncFailed IS NULL")
    fun getUnsyncRequestsCountFlow(): Flow<Int>

    @Query("SELECT psCode, COUNT(nonce) AS count FROM offlinerequest WHERE synchronized IS NULL AND syncFailed IS NULL GROUP BY psCode")
    suspend fun countRequestsByPsCode(): List<RequestsCount>

    /**
     * COUNT runs over joined rows, so a request with several matching data rows counts once per
     * row.
     */
    @Query("SELECT psCode, COUNT(offlineRequest.nonce) AS count FROM offlineRequest JOIN offlineRequestData ON offlineRequest.nonce = offlineRequestData.nonce WHERE synchronized IS NULL AND syncFailed IS NULL AND (path IS 'ps.json' OR (path IS 'ps/' AND keyPart IN ('allocation','close','update'))) GROUP BY psCode")
    suspend fun countPsUpdateRequestsByPsCode(): List<RequestsCount>

    /**
     * Prefix match on path and keyPart; % or _ in the arguments act as wildcards. Oldest first, at
     * most limit rows.
     */
    @Query("SELECT offlinerequest.data FROM offlinerequest JOIN offlinerequestdata ON offlinerequest.nonce = offlinerequestdata.nonce WHERE syncFailed IS NULL AND synchronized IS NULL AND psCode = :psCode AND path LIKE :containerName||'%' AND keyPart LIKE :keyDo||'%' ORDER BY timestampClient LIMIT :limit")
    suspend fun getRequestsData(psCode: String, containerName: String, keyDo: String, limit: Int = 30): List<String>

    @Query("SELECT offlinerequest.* FROM offlinerequest JOIN offlinerequestdata ON offlinerequest.nonce = offlinerequestdata.nonce WHERE syncFailed IS NULL AND synchronized IS NULL AND path LIKE :containerName||'%' AND keyPart LIKE :keyDo||'%' ORDER BY timestampClient LIMIT :limit")
    suspend fun getRequests(containerName: String, keyDo: String, limit: Int = 10): List<OfflineRequest>

    @Query("SELECT DISTINCT(psCode) FROM offlineRequest WHERE synchronized IS NULL")
    suspend fun getPsCodes(): List<String>

    /**
     * Drops any psCode that has an init request in any state, failed ones included.
     */
    @Query("SELECT DISTINCT(psCode) FROM offlineRequest WHERE synchronized IS NULL AND syncFailed IS NULL AND psCode NOT IN (SELECT psCode FROM offlineRequest JOIN offlineRequestData ON offlineRequest.nonce = offlineRequestData.nonce WHERE (path IS 'psInit.json' AND keyPart IS 'notifications') OR (path IS 'ps.json' AND keyPart IS 'init') )")
    suspend fun getFailedPsCodes(): List<String>

    /**
     * No ORDER BY, so which psCode comes back is not fixed; null when none.
     */
    @Query("SELECT psCode FROM offlineRequest WHERE synchronized IS NULL AND syncFailed IS NOT NULL LIMIT 1")
    suspend fun getFirstPsCodeFromFailedRequests(): String?

    @Query("SELECT * FROM offlineRequest WHERE psCode = :psCode AND syncFailed IS NOT NULL LIMIT 1")
    suspend fun getFirstRequest(psCode: String): OfflineRequest

    @Query("SELECT offlineRequest.psCode FROM offlineRequest JOIN offlineRequestData ON offlineRequest.nonce = offlineRequestData.nonce WHERE synchronized IS NULL AND syncFailed IS NULL AND ((offlineRequestData.path = 'ps/' AND offlineRequestData.keyPart in('allocation','close','update')) OR (offlineRequestData.path = 'ps.json' AND offlineRequestData.keyPart = 'init')) LIMIT 1")
    suspend fun getFirstPsCodeFromNewRequests(): String?

    @Query("SELECT COUNT(nonce) FROM offlineRequest WHERE psCode = :psCode AND synchronized IS NULL")
    suspend fun getRequestsCount(psCode: String): Int

    @Query("SELECT COUNT(nonce) FROM offlineRequest WHERE psCode = :psCode AND synchronized IS NULL AND syncFailed IS NULL")
    suspend fun countPsCodeUnsentRequests(psCode: String): Int

    /**
     * True only for a pending ps.json init request of this psCode.
     */
    @Query("SELECT EXISTS(SELECT * FROM offlineRequest JOIN offlineRequestData ON offlineRequest.nonce = offlineRequestData.nonce WHERE psCode = :psCode AND synchronized IS NULL AND syncFailed IS NULL AND path = 'ps.json' AND keyPart = 'init')")
    suspend fun hasRequestsWithInit(psCode: String): Boolean

    /**
     * Only already synchronized rows are removed; both sides go through SQLite date() first.
     */
    @Query("DELETE FROM offlineRequest WHERE synchronized IS NOT NULL AND  date(timestampClient) < date(:beforeTimestamp)")
    suspend fun delete(beforeTimestamp: Date): Int

    @Query("DELETE FROM offlineRequest WHERE nonce = :nonce")
    suspend fun delete(nonce: Long): Int

    /**
     * An empty list matches nothing and returns 0.
     */
    @Query("DELETE FROM offlineRequest WHERE nonce IN (:nonces)")
    suspend fun delete(nonces: List<Long>): Int

    /**
     * The row leaves every query that requires syncFailed IS NULL, yet still counts as
     * unsynchronized.
     */
    @Query("UPDATE offlineRequest SET syncFailed = :reason, syncTry = :lastTry WHERE nonce = :nonce")
    suspend fun update(nonce: Long, reason: String, lastTry: Date): Int

    @Query("UPDATE offlineRequest SET json = :data WHERE nonce = :nonce")
    suspend fun update(nonce: String, data: String): Int

    @Query("DELETE FROM offlineRequest")
    suspend fun delete(): Int

    @Query("SELECT COUNT(nonce) FROM offlineRequest WHERE synchronized IS NULL AND date(timestampClient) < date(:staleTimestamp)")
    suspend fun getStaleUnsyncRequestCount(staleTimestamp: Date): Int

    /**
     * syncFailed is left as is, so failed rows stay out of the pending queries.
     */
    @Query("UPDATE offlineRequest SET synchronized = NULL WHERE timestampClient >= :fromTimestamp")
    suspend fun markNotSynchronized(fromTimestamp: Date)

    /**
     * strftime('%s') gives seconds; times 1000 gives milliseconds since the epoch.
     */
    @Query("UPDATE offlineRequest SET synchronized = strftime('%s','now') * 1000 WHERE nonce in (:nonces)")
    suspend fun markSynchronized(nonces: List<String>)

}
