/*
 * Merges a batch of payment sessions, given as a JSON array or already parsed, into the shared
 * PaymentSessionListContainer. The JSON path parses the array, drops fast orders with nothing
 * accepted, then joins the list path. When removal is requested, locally held initialized sessions
 * absent from the batch are removed first, but only if the offline queue has no unsent requests
 * for their code. Menu items are then paired and the container is updated. The async wrappers
 * launch this work on a new IO-dispatcher scope.
 */
package com.melbetix.storyouspay.features.paymentSessions

import com.google.gson.JsonParseException
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.menu.MenuItemFinderFactory
import com.melbetix.storyouspay.menu.pairMenuItems
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionListContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import timber.log.Timber

internal class ProcessSessionsListUseCase(
    private val menuItemFactory: MenuItemFinderFactory,
    private val psListCont: PaymentSessionListContainer,
    private val offlineQueue : OfflineQueue
){
    /**
     * Runs [invoke] on the IO dispatcher and reports the outcome through the callbacks.
     */
    fun invokeAsync(
        newSessions: JSONArray,
        removeMissingSessions: Boolean,
        isOfflineResponse: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ){
        // Callbacks run on this IO coroutine, not the caller's thread; any exception from parsing
        // or updating is caught, logged and routed to onFailure.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                invoke(newSessions, removeMissingSessions, isOfflineResponse)
            }.onSuccess {
                onSuccess()
            }.onFailure {
                Timber.e(it,"Failed to parse sessions")
                onFailure()
            }
        }
    }

    /**
     * Runs [invoke] on the IO dispatcher and calls [callback] when done.
     */
    fun invokeAsync(
        newSessions: List<PaymentSession>,
        removeMissingSessions: Boolean,
        isOfflineResponse: Boolean,
        callback : () -> Unit

    ){
        // Nothing catches exceptions here, so if invoke throws, callback is never called.
        CoroutineScope(Dispatchers.IO).launch {
            invoke(newSessions, removeMissingSessions, isOfflineResponse)
            callback()
        }
    }

    @Throws(JsonParseException::class)
    suspend operator fun invoke(
        newSessions: JSONArray,
        removeMissingSessions: Boolean,
        isOfflineResponse: Boolean
    ){
        invoke(parseSessions(newSessions), removeMissingSessions,isOfflineResponse)
    }

    suspend operator fun invoke(
        newSessions: List<PaymentSession>,
        removeMissingSessions: Boolean,
        isOfflineResponse: Boolean
    ){
        // Cleanup reads the container's sessions before the update below, so missing sessions are
        // judged against the state held before this batch.
        if(removeMissingSessions){
            cleanupByNewSessions(psListCont.getContainers(), newSessions)
        }
        newSessions.pairMenuItems(menuItemFactory)
        psListCont.updateWithPaymentSessionList(
            newSessions,
            isOfflineResponse,
            false
        )
    }

    private suspend fun cleanupByNewSessions(
        containers: List<PSContainer>,
        onlineSessions: List<PaymentSession>
    ) {
        containers.forEach { container ->
            val ps = container.paymentSession
            // Sessions that are not initialized are never removed by this cleanup.
            if(ps.isInitialized && !onlineSessions.contains(ps)){
                //local PS can contain unsynced / unacquired changes
                // -> need to be checked against offline queue
                // to be sure we don't delete modified or new local PS without knowledge of server
                val psCode = ps.paymentSessionCode
                val unsyncedCount = offlineQueue.countPsCodeUnsentRequests(psCode)
                // Example: a session absent from the batch with 2 unsent requests is kept and
                // logged; with 0 it is removed.
                if(unsyncedCount == 0){
                    Timber.d("Removing PS by online state: ${ps.paymentSessionCode}")
                    psListCont.safelyRemovePsContainerFromInnerList(container)
                }else{
                    Timber.d("No PS cleanup by online state: ${ps.paymentSessionCode} " +
                            "because of $unsyncedCount unsent")
                }

            }
        }

    }

    /**
     * Fast orders whose acceptedItems list is empty are discarded and never reach the container.
     */
    private fun parseSessions(json: JSONArray) = json.fromJson<List<PaymentSession>>().filterNot {
        it.isFastOrder && it.acceptedItems.isEmpty()
    }
}
