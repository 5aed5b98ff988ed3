/*
 * Stores outgoing HTTP requests in a local database and replays them against the server in the
 * background. The post, put, patch and delete methods insert a row through store and return a
 * watcher built from the new id and its sequence state. startSync launches two child coroutines,
 * one driven by the database flow of unsent sequences and one on a fixed delay, and both call
 * sendNext. The mutex keeps those passes from overlapping, and send records every outcome as a
 * Response row before the next request is tried.
 */
package com.melbetix.storyouspay.features.requestQueue

import com.melbetix.storyouspay.features.requestQueue.api.SyncRequestQueueApi
import com.melbetix.storyouspay.features.requestQueue.db.ContentType
import com.melbetix.storyouspay.features.requestQueue.db.METHOD_DELETE
import com.melbetix.storyouspay.features.requestQueue.db.METHOD_PATCH
import com.melbetix.storyouspay.features.requestQueue.db.METHOD_POST
import com.melbetix.storyouspay.features.requestQueue.db.METHOD_PUT
import com.melbetix.storyouspay.features.requestQueue.db.Request
import com.melbetix.storyouspay.features.requestQueue.db.RequestQueueDatabase
import com.melbetix.storyouspay.features.requestQueue.db.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.CancellationException

internal class RequestQueueImpl(
    internal val db: RequestQueueDatabase,
    private val api: SyncRequestQueueApi,
) : RequestQueue {

    companion object {
        /**
         * After a successful send, request.id minus this value is passed to deleteOlderThan; for
         * example, sending id 25000 gives the cutoff 15000.
         */
        private const val REQUEST_KEEP_LAST = 10_000
        /**
         * Caps how many sequences one sendNext pass fetches and how many the unsent-sequences flow
         * queries.
         */
        private const val REQUEST_SYNC_BLOCK_SIZE = 15

        private inline val timber: Timber.Tree get() = Timber.tag("RequestQueue")
    }

    /**
     * Parent job of both triggers, so cancelling it stops the flow collector and the periodic loop
     * together.
     */
    private var syncJob: Job? = null

    /**
     * Both triggers call sendNext, and this lock makes one pass wait for the other to finish.
     */
    private val mutex = Mutex()

    /**
     * On success it stores a 200 response with the body. On an HttpException it stores the status
     * code and error body, and on any other failure it stores -1 with no body. Every failure is
     * rethrown wrapped, which ends the current sequence in sendNext.
     */
    private suspend fun send(request: Request) {
        try {
            // Request methods: 0 = POST, 1 = PUT, 2 = DELETE, 3 = PATCH
            val body = when (request.method) {
                METHOD_POST -> api.post(request.url, request.contentType, request.body)
                METHOD_PUT -> api.put(request.url, request.contentType, request.body)
                METHOD_DELETE -> api.delete(request.url)
                METHOD_PATCH -> api.patch(request.url, request.contentType, request.body)
                else -> throw RequestQueueException(
                    "Unsupported request method ${request.method}."
                )
            }
            db.responses().insert(Response(request.id, 200, body))
            // Pruning runs only after a successful send, never on failure.
            db.requests().deleteOlderThan(request.id - REQUEST_KEEP_LAST)
        } catch (err: Throwable) {
            if (err is HttpException) {
                val body = err.response()?.errorBody()?.string()
                db.responses().insert(Response(request.id, err.code(), body))
            } else {
                db.responses().insert(Response(request.id, -1, null))
            }
            throw RequestQueueException("Failed sync request id=${request.id}", err)
        }
    }

    internal suspend fun sendNext() = mutex.withLock {
        timber.d("Start sending requests.")
        // Each sequence has its own try, so a failure in one sequence is logged and the remaining
        // sequences in the block are still processed.
        db.requests().getNextSequencesBlock(REQUEST_SYNC_BLOCK_SIZE).forEach { nextSequence ->
            try {
                // Synchronise all requests from a same sequence linearly.
                do {
                    // The loop ends when no request is returned, or when send throws and control
                    // jumps to the catch below.
                    val request = db.requests().getNextRequestFromSequence(nextSequence)
                    if (request == null) {
                        timber.d("Nothing more to synchronize for sequence: $nextSequence.")
                        break
                    } else {
                        send(request)
                    }
                } while (true)
            } catch (e: Throwable) {
                timber.e(e, "Sending requests failed for sequence: $nextSequence.")
            }
        }
    }

    override fun startSync(periodicSyncDelay: Long) {
        // Cancelling any previous job first keeps repeated calls from leaving duplicate triggers
        // running.
        syncJob?.cancel()
        timber.i("Starting request queue synchronisation.")
        // The fresh scope is not bound to the caller, so only stopSync or another startSync call
        // ends it.
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            launch {
                timber.i("Setup new request trigger.")
                db.requests().getUnsentSequences(REQUEST_SYNC_BLOCK_SIZE)
                    .distinctUntilChanged().collect {
                        if (it.isNotEmpty()) {
                            timber.d("New first request from sequence trigger invoked.")
                            sendNext()
                        }
                    }
            }.invokeOnCompletion { e ->
                if (e != null && e !is CancellationException) {
                    timber.e(e, "Stopped new request trigger.")
                } else {
                    timber.i("Stopped new request trigger.")
                }
            }
            launch {
                timber.i("Setup periodic trigger.")
                // The delay comes first, so the first periodic pass runs one periodicSyncDelay
                // after start.
                while (true) {
                    delay(periodicSyncDelay)
                    timber.d("Periodic trigger invoked.")
                    sendNext()
                }
            }.invokeOnCompletion { e ->
                if (e != null && e !is CancellationException) {
                    timber.e(e, "Stopped periodic trigger.")
                } else {
                    timber.i("Stopped periodic trigger.")
                }
            }
        }
    }

    override fun stopSync() {
        timber.i("Stopping request queue synchronisation.")
        syncJob?.cancel()
    }

    override suspend fun size(): Int {
        return db.requests().getCount()
    }

    override fun sizeFlow(): Flow<Int> {
        return db.requests().getCountFlow()
    }

    override suspend fun clear() {
        withContext(Dispatchers.IO) {
            stopSync()
            // Sync is cancelled before the tables are cleared and started again afterwards, using
            // startSync's default delay.
            db.clearAllTables()
            startSync()
        }
    }

    /**
     * The row id returned by insert identifies the request for the watcher and for the
     * sequence-state query.
     */
    private suspend fun store(request: Request): RequestWatcher = db.requests().insert(request).let { id ->
        RequestWatcherImpl(
            id, db.requests().getSequenceState(id, request.sequenceId)
        )
    }

    override suspend fun post(url: String, @ContentType contentType: String, body: String, sequenceId: String?) =
        store(Request(METHOD_POST, url, contentType, body, sequenceId))

    override suspend fun put(url: String, @ContentType contentType: String, body: String, sequenceId: String?) =
        store(Request(METHOD_PUT, url, contentType, body, sequenceId))

    override suspend fun patch(url: String, @ContentType contentType: String, body: String, sequenceId: String?) =
        store(Request(METHOD_PATCH, url, contentType, body, sequenceId))

    /**
     * A DELETE carries no content type or body, so those Request fields keep their defaults.
     */
    override suspend fun delete(url: String, sequenceId: String?) =
        store(Request(METHOD_DELETE, url, sequenceId = sequenceId))
}
