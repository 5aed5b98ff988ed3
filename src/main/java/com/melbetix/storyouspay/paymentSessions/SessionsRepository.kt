/*
 * Keeps locally stored payment sessions in step with a remote relay service. Reads and writes go
 * through the database's session-state store, and a debounced flow publishes the sessions selected
 * by listOf(1). Syncing compares remote and local version maps per code and fetches differing
 * codes concurrently in batches of 50. The fetched sessions go to the data service's payment
 * container, and callback variants launch the suspend work on the repository's own scope.
 */
package com.melbetix.storyouspay.paymentSessions

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.AdminRelayService
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.urlWrapper
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class SessionsRepository internal constructor(private val db: SessionsDatabase) : CoroutineScope by CoroutineProviderScope() {

    /**
     * Built lazily, so the query is created on first access. The 200 ms debounce collapses bursts
     * of database changes, and upstream work runs on the io dispatcher.
     */
    val activeSessionsFlow: Flow<List<PaymentSession>> by lazy { db.sessionStates().getSessionsFlow(listOf(1)).debounce(DEBOUNCE).flowOn(getProvider().io) }

    suspend fun deleteAll(){
        db.sessionStates().deleteAllStates()
    }

    suspend fun getSessions(psCodes: List<String>): List<PaymentSession> = db.sessionStates().getSessionsByCode(psCodes)

    suspend fun updatePaymentSessions(sessions: List<PaymentSession>) {
        db.sessionStates().update(sessions.map { it.toSessionState() })
    }

    /**
     * Callbacks run on the main dispatcher because only the network call switches to io; any
     * exception from the request goes to onFailure.
     */
    fun loadSessionVersions(ctx: Context, onSuccess: (Map<String, @JvmSuppressWildcards Int>) -> Unit, onFailure: (Throwable) -> Unit): Job = launch(getProvider().main) {
        runCatching {
             withContext(getProvider().io) {
                 ApiProvider.instance.get<AdminRelayService>()()
                     .urlWrapper(ctx).getPaymentSessionsVersions().data
            }
        }.onSuccess(onSuccess).onFailure(onFailure)
    }

    suspend fun updateSessionsAsync(ctx: Context) {
        val api = ApiProvider.instance.get<AdminRelayService>()().urlWrapper(ctx)
        val remotePSVersions = api.getPaymentSessionsVersions().data
        val localPsVersions = db.sessionStates().getSessionsVersions(listOf(1))
            .associate { it.psCode to it.version }.toMutableMap()
        // sessions whose version matches on both sides need no sync
        val upToDatePsCodes = remotePSVersions.filter { localPsVersions[it.key] == it.value }.keys.toSet()
        // The union of remote and local codes minus matching ones, so a differing version or a
        // code on only one side triggers a sync. Example: remote {A:2,B:1}, local {A:2,C:3} gives
        // up to date {A} and need {B,C}.
        val needUpdatePsCodes = remotePSVersions.filterKeys { it !in upToDatePsCodes }
            .plus(localPsVersions.filterKeys { it !in upToDatePsCodes }).keys

        if(needUpdatePsCodes.isNotEmpty()){
            // coroutineScope waits for every batch; a failing batch cancels the rest and the
            // exception propagates. Example: 120 codes become batches of 50, 50 and 20.
            val updatedSessionCodes = coroutineScope {
                needUpdatePsCodes
                    .chunked(MAX_SESSION_UPDATE_COUNT)
                    .map { psCodes ->
                        async {
                            val responseMap = api.getPaymentSessions(psCodes).data
                            ctx.getDataService().paymentContainer.updateSessions(
                                responseMap.map { it.value.paymentSession },
                                false,
                                false
                            )
                            // Returns the codes the server actually answered, so the unanswered
                            // ones can be reported below.
                            responseMap.keys
                        }
                    }.also { it.joinAll() }
                        .awaitAll()
                        .flatten()
            }
            // Requested codes missing from every response are only logged, not removed here.
            needUpdatePsCodes.minus(updatedSessionCodes.toSet()).takeIf { it.isNotEmpty() }?.let {
                Timber.e("Can not sync sessions: $it")
            }
        }
    }

    /**
     * Unlike loadSessionVersions, both callbacks are invoked on the io dispatcher.
     */
    fun updateSessionsAsync(ctx: Context, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit): Job = launch(getProvider().io) { runCatching { updateSessionsAsync(ctx) }.onSuccess { onSuccess() }.onFailure(onFailure) }

    companion object {
        private const val DEBOUNCE = 200L
        private const val MAX_SESSION_UPDATE_COUNT = 50
    }
}
