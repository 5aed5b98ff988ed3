/*
 * Exposes a queue of stored offline requests through a DAO that implementing classes supply,
 * adding logging and a few derived results on top of plain delegation. Suspend methods call the
 * DAO directly for coroutine callers, while the methods ending in Blocking wrap their DAO calls in
 * runBlockingCatching for callers outside coroutines. Queue size can also be observed as LiveData
 * or Flow straight from the DAO. Every method reads or writes only through requestQueueDao, so
 * that DAO holds all the state these methods share.
 */
package com.melbetix.storyouspay.features.offline

import androidx.lifecycle.LiveData
import com.melbetix.storyouspay.features.offline.db.OfflineRequest
import com.melbetix.storyouspay.features.offline.db.RequestsQueueDao
import java.util.Date
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

interface OfflineAdapter {
    /**
     * Supplied by the implementing class; every default method in this interface depends on it.
     */
    val requestQueueDao: RequestsQueueDao

    suspend fun deleteRequests(nonces: List<Long>): Int {
        return requestQueueDao.delete(nonces).also { deletedCount ->
            if (deletedCount < nonces.size) {
                Timber.w("Can not delete all requests %s", nonces)
            }
        }
    }

    suspend fun deleteAllRequests(): Int {
        return requestQueueDao.delete()
    }

    suspend fun getUnsyncedRequestsCount(): Int {
        return requestQueueDao.getUnsyncedRequestsCount()
    }

    suspend fun countPsCodeUnsentRequests(psCode: String): Int {
        return requestQueueDao.countPsCodeUnsentRequests(psCode)
    }

    /**
     * Logs the queue size and then one line per unsynced request, so the log output grows with the
     * length of the queue.
     */
    fun dumpOfflineRequestsToLogBlocking() {
        runBlockingCatching {
            Timber.i("Dumping offline queue tasks.")
            val all = requestQueueDao.getAllUnsync()
            Timber.i("Dumping offline queue size: %s", all.size)
            all.forEach {
                Timber.i("Dumped task: %s", it)
            }
        }
    }

    fun getAllUnsyncBlocking() = runBlockingCatching {
        requestQueueDao.getAllUnsync()
    }

    fun countRequestsByPsCodeBlocking(): Map<String, Int> = runBlockingCatching {
        // The DAO's per-code rows become a map; if two rows share a psCode, toMap keeps the later
        // one.
        requestQueueDao.countRequestsByPsCode().map { it.psCode to it.count }.toMap()
    }

    fun countPsCodeUnsentRequestsBlocking(psCode: String) = runBlockingCatching {
        requestQueueDao.countPsCodeUnsentRequests(psCode)
    }

    fun countPsUpdateRequestsByPsCodeBlocking(): Map<String, Int> = runBlockingCatching {
        requestQueueDao.countPsUpdateRequestsByPsCode().map { it.psCode to it.count }.toMap()
    }

    fun getOfflineQueueSizeLive(): LiveData<Int> {
        return requestQueueDao.getUnsyncRequestsCountLive()
    }

    fun getOfflineQueueSizeFlow(): Flow<Int> {
        return requestQueueDao.getUnsyncRequestsCountFlow()
    }

    // New requests take precedence over failed ones
    fun getFirstPsCodeBlocking(): String? = runBlockingCatching {
        // The failed-request query runs only when the new-request query yields null; with no new
        // requests and one failed request, that failed request's code is returned.
        requestQueueDao.getFirstPsCodeFromNewRequests()
            ?: requestQueueDao.getFirstPsCodeFromFailedRequests()
    }

    fun getFollowingRequestDataBlocking(psCode: String, containerName: String, keyDo: String) =
        runBlockingCatching {
            requestQueueDao.getRequestsData(psCode, containerName, keyDo)
        }

    fun getFirstRequestBlocking(psCode: String) = runBlockingCatching {
        requestQueueDao.getFirstRequest(psCode)
    }

    fun updateSyncErrorBlocking(nonce: Long, reason: String, lastTry: Date) =
        runBlockingCatching {
            requestQueueDao.update(nonce, reason, lastTry)
        }

    fun markNotSynchronizedBlocking(fromTimestamp: Date) = runBlockingCatching {
        requestQueueDao.markNotSynchronized(fromTimestamp)
        // Yields true once the update call returns, instead of whatever the DAO returns.
        true
    }

    fun deleteRequestBlocking(nonce: Long) = runBlockingCatching {
        requestQueueDao.delete(nonce)
    }

    fun getFailedRequestPsCodesBlocking() = runBlockingCatching {
        requestQueueDao.getFailedPsCodes()
    }

    fun insertRequestBlocking(request: OfflineRequest) = runBlockingCatching {
        requestQueueDao.insert(request)
    }

    fun markSynchronizedBlocking(nonces: List<String>) = runBlockingCatching {
        requestQueueDao.markSynchronized(nonces)
        // Yields true once markSynchronized returns, as in markNotSynchronizedBlocking.
        true
    }

    fun getRequestsBlocking(containerName: String, keyDo: String) = runBlockingCatching {
        requestQueueDao.getRequests(containerName, keyDo)
    }

    fun getRequestPsCodesBlocking() = runBlockingCatching {
        requestQueueDao.getPsCodes()
    }

    fun hasInitRequestBlocking(psCode: String) = runBlockingCatching {
        requestQueueDao.hasRequestsWithInit(psCode)
    }

    fun deleteRequestsBlocking(beforeTimestamp: Date) = runBlockingCatching {
        // This delete overload takes a timestamp, unlike the nonce and list forms used above.
        requestQueueDao.delete(beforeTimestamp)
    }

    fun getStaleUnsentRequestCountBlocking(staleTimestamp: Date) = runBlockingCatching {
        requestQueueDao.getStaleUnsyncRequestCount(staleTimestamp)
    }

    fun updateRequestBlocking(nonce: String, data: String) = runBlockingCatching {
        requestQueueDao.update(nonce, data)
    }
}
