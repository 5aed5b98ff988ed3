/*
 * Keeps the offline stores (MessageAPI messages, queued requests, printer jobs, processed nonces
 * and local print tasks with their states) behind one object backed by a local database. Most
 * calls take one of three forms: blocking wrappers that run a DAO call through runBlockingCatching
 * for callers outside coroutines, suspend functions for coroutine callers, and fire-and-forget
 * launches in the object's own coroutine scope. Every member reaches storage through the offlineDb
 * getter and shares no other state.
 */
package com.melbetix.storyouspay.features.offline

import android.content.Context
import androidx.lifecycle.LiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.features.offline.db.MessageApiDao
import com.melbetix.storyouspay.features.offline.db.OfflineDatabase
import com.melbetix.storyouspay.features.offline.db.PrintData
import com.melbetix.storyouspay.features.offline.db.PrintTask
import com.melbetix.storyouspay.features.offline.db.PrintTaskWithStates
import com.melbetix.storyouspay.features.offline.db.RequestsQueueDao
import com.melbetix.storyouspay.features.offline.db.OfflinePrintInsert
import com.melbetix.storyouspay.print.PrintState
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date

class OfflineQueue(private val ctx: Context) : CoroutineScope by CoroutineProviderScope() ,
    MessageApiAdapter, OfflineAdapter {

    /**
     * This is a getter, not a stored field, so every access calls OfflineDatabase(ctx) again and
     * each DAO is fetched at the moment of use.
     */
    private val offlineDb get() = OfflineDatabase(ctx)

    // MessageAPI message queue

    override val messageApiDao: MessageApiDao get() = offlineDb.messageApiDao()

    // Request queue

    override val requestQueueDao: RequestsQueueDao get() = offlineDb.requestQueueDao()

    // Print Queue

    fun insertPrintBlocking(offlinePrints: List<OfflinePrintInsert>): Boolean {
        // Returns true only after insert completes inside the block; what comes back when the
        // insert throws depends on runBlockingCatching.
        return runBlockingCatching {
            offlineDb.printsDao().insert(offlinePrints)
            true
        }
    }

    fun getPrintsBlocking(printerIds: Array<String>): List<PrintData> {
        return runBlockingCatching {
            offlineDb.printsDao().getPrintData(printerIds.toList())
        }
    }

    fun deletePrintsBlocking(nonce: String, printerId: String): Int {
        // The nonce arrives as text and is parsed with toLong, so a non-numeric value throws
        // NumberFormatException inside the block.
        return runBlockingCatching {
            offlineDb.printsDao().delete(nonce.toLong(), printerId)
        }
    }

    fun deletePrintsBlocking(nonces : List<String>): Int{
        return runBlockingCatching {
            offlineDb.printsDao().delete(nonces)
        }
    }


    // OfflineRequest Queue

    fun isNonceProcessedBlocking(nonce: Long): Boolean {
        return runBlockingCatching {
            offlineDb.noncesDao().isProcessed(nonce)
        }
    }

    fun insertAndCleanupAsync(nonce : Long) {
        // Returns at once while the work runs on io; a failure is only logged, so the caller never
        // learns whether the nonce was stored.
        launch(getProvider().io) {
            try {
                offlineDb.noncesDao().insertAndCleanup(nonce)
            } catch (e: Throwable) {
                Timber.e(e.message)
            }
        }
    }

    // Local print queue

    fun insertPrintTaskWithStatesBlocking(task: PrintTaskWithStates) {
        runBlockingCatching {
            offlineDb.localPrintsDao().insert(task)
        }
    }

    suspend fun cleanupOldLocalPrints() {
        // 1 * 60 * 60 * 1000 is 3,600,000 ms, which is one hour; getTimeAgo turns it into the Date
        // cutoff for deleteTasksOlderThan.
        val oneHourAgo = Date(TimestampUtilWrapper.getTimeAgo(1 * 60 * 60 * 1000))
        offlineDb.localPrintsDao().deleteTasksOlderThan(oneHourAgo)
        Timber.i("Cleanup of old local prints has been done")
    }

    fun isPrintTaskProcessedAsync(printId: String, onResult: (Boolean) -> Unit) {
        // The query runs on io, then onResult is called back in this scope's own context rather
        // than on io; the caller receives nothing until the coroutine finishes.
        launch {
            val result = withContext(getProvider().io) {
                offlineDb.localPrintsDao().isProcessed(printId)
            }
            onResult(result)
        }
    }

    fun getPrintTaskBlocking(printId: String): PrintTask? {
        return runBlockingCatching {
            offlineDb.localPrintsDao().getPrintTask(printId)
        }
    }

    fun updatePrintStateBlocking(printIds: Collection<String>, @PrintState.PrintStateCode state: Int) {
        runBlockingCatching {
            offlineDb.localPrintsDao().updateStateChunked(state,printIds)
        }
    }

    /**
     * Despite its name this suspends rather than blocks, so it must be called from a coroutine and
     * has no catching wrapper.
     */
    suspend fun updateAllPrintsWithStateBlocking(@PrintState.PrintStateCode fromState: Int, @PrintState.PrintStateCode toState : Int){
        offlineDb.localPrintsDao().updateAllPrintsWithState(fromState, toState)
    }

    fun countPrintTasksBlocking(withoutStates: List<Int>, withoutTemplate : List<Int>): Int {
        return runBlockingCatching {
            offlineDb.localPrintsDao().getCountOfPrintTasks(withoutStates, withoutTemplate)
        }
    }

    /**
     * Same query as countPrintTasksBlocking, but any exception reaches the caller.
     */
    suspend fun countPrintTasks(withoutStates: List<Int>, withoutTemplate : List<Int>): Int =
            offlineDb.localPrintsDao().getCountOfPrintTasks(withoutStates, withoutTemplate)

    fun getPrintTasksBlocking(withoutStates: List<Int>, withoutTemplate : List<Int>): List<PrintTaskWithStates> {
        return runBlockingCatching {
            offlineDb.localPrintsDao().getPrintTasks(withoutStates, withoutTemplate)
        }
    }

    fun getTemplateIdsLive(withoutStates: List<Int>): LiveData<List<Int>> {
        // Returns the DAO's LiveData directly, with no blocking or catching wrapper.
        return offlineDb.localPrintsDao().getTemplateIdsLive(withoutStates)
    }

    fun getPrintTasksForPrinterBlocking(withoutStates: List<Int>, withoutTemplate: List<Int>, printerId: String): List<PrintTaskWithStates> {
        return runBlockingCatching {
            offlineDb.localPrintsDao().getPrintTasksForPrinter(withoutStates, withoutTemplate, printerId)
        }
    }

    fun close() {
        offlineDb.close()
    }

    /**
     * Room's clearAllTables refuses to run on the main thread, so it runs on io while runBlocking
     * holds the caller until the tables are emptied.
     */
    fun clear() = runBlocking(getProvider().io) {
        offlineDb.clearAllTables()
    }
}
