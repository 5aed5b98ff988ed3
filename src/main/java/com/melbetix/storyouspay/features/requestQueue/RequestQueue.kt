package com.melbetix.storyouspay.features.requestQueue

import com.melbetix.storyouspay.features.requestQueue.db.ContentType
import kotlinx.coroutines.flow.Flow

/**
 * Each call returns a RequestWatcher that follows the states of the whole sequence, so a caller
 * can wait for its own response or stop at the first response of an earlier request in the same
 * sequence. Queued requests are only retried on a schedule after startSync is called. The default
 * period is 60000 ms, one minute.
 */
interface RequestQueue {
    /**
     * creates and starts POST request
     * @param url Url (or path without baseUrl)
     * @param contentType One of [MediaType]
     * @param body Content of request
     * @param sequenceId Requests with same sequenceId are executed in order of call
     * @return request sequence watcher, which can be used to get results of each individual request
     */
    suspend fun post(url: String, @ContentType contentType: String, body: String, sequenceId: String? = null): RequestWatcher

    /**
     * creates and starts DELETE request
     * @param url Url (or path without baseUrl)
     * @param sequenceId Requests with same sequenceId are executed in order of call
     * @return request sequence watcher, which can be used to get results of each individual request
     */
    suspend fun delete(url: String, sequenceId: String? = null): RequestWatcher

    /**
     * creates and starts PUT request
     * @param url Url (or path without baseUrl)
     * @param contentType One of [MediaType]
     * @param body Content of request
     * @param sequenceId Requests with same sequenceId are executed in order of call
     * @return request sequence watcher, which can be used to get results of each individual request
     */
    suspend fun put(url: String, @ContentType contentType: String, body: String, sequenceId: String? = null): RequestWatcher

    /**
     * creates and starts PATCH request
     * @param url Url (or path without baseUrl)
     * @param contentType One of [MediaType]
     * @param body Content of request
     * @param sequenceId Requests with same sequenceId are executed in order of call
     * @return request sequence watcher, which can be used to get results of each individual request
     */
    suspend fun patch(url: String, @ContentType contentType: String, body: String, sequenceId: String? = null): RequestWatcher

    /**
     * @return size of requests in the queue
     */
    suspend fun size(): Int

    /**
     * size of requests in the queue, which updates with changes
     * @return flow of size of requests in the queue
     */
    fun sizeFlow(): Flow<Int>

    /**
     * removes all requests from the queue
     */
    suspend fun clear()

    /**
     * Starts periodic sync of pending (and awaiting to retry - eg. delayed) requests
     * Notice: Periodic sync is not started automatically
     * @param periodicSyncDelay Maximal time between pending requests execution (could be less, if other syncs are running)
     */
    fun startSync(periodicSyncDelay: Long = 60000)

    /**
     * Stop periodic sync of pending (and awaiting to retry - eg. delayed) requests
     */
    fun stopSync()
}
