package com.melbetix.storyouspay.model.paymentSession

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.checkout.CheckoutsRepository
import com.melbetix.storyouspay.checkout.toSplitBillData
import com.melbetix.storyouspay.connectivity.ServerResponse
import com.melbetix.storyouspay.delivery.OrderProviderInfo
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.paymentSessions.SessionsRepository
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.services.containers.OfflineContainer
import com.melbetix.storyouspay.services.messages.BaseRequest
import com.melbetix.storyouspay.services.messages.DataResponse
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Store of psContainers, also providing features via [FeaturesProvider].
 */
internal class PaymentSessionListContainer(
    private val offlineQueue: OfflineQueue,
    private val sessionsRepository: SessionsRepository,
    private val checkoutsRepository: CheckoutsRepository,
    private val menuRepository: MenuRepository,
    private val billIdentificationSPC: BillIdentificationSPC,
    private val activePSCRepository: ActivePSCRepository,
    // features provider
    context: Context,
) : CoroutineScope by CoroutineProviderScope(), FeaturesProvider by DefaultFeaturesProvider(context) {

    @Volatile
    private var sessionsJob: Job? = null

    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    internal val containersLive = MutableLiveData<Map<String, PSContainer>>()
    private val containersInitializedLive = MutableLiveData(false)

    /**
     * Sets the flag on the first value of containersLive; it never goes back to false.
     */
    private val initObserver: Observer<Map<String, PSContainer>> = Observer {
        containersInitializedLive.value = true
    }

    init {
        if (useSessionsFromDB) {
            startObserveSessionsDb()
        }

        launch {
            containersLive.observeForever(initObserver)
        }
    }

    @Synchronized
    fun startObserveSessionsDb() {
        // Repeated calls do nothing while a job exists; stopObserveSessionsDb resets the job to
        // null so observation can be restarted.
        if (sessionsJob != null) return

        sessionsJob = launch {
            sessionsRepository.activeSessionsFlow.cancellable().collect { sessions ->
                if (useSessionsFromDB) {
                    // value is set directly, which LiveData only allows on the main thread.
                    containersLive.value = upsertContainers(sessions)
                }
            }
        }
    }

    @Synchronized
    fun stopObserveSessionsDb() {
        sessionsJob?.cancel()
        sessionsJob = null
    }

    fun onDestroy() {
        containersLive.removeObserver(initObserver)
    }

    /**
     * Called from [startObserveSessionsDb] when [useSessionsFromDB] == true
     *
     * Add or replace PSCs based on newSessions list.
     * - Uses internal psc storage if psc with same psCode exists
     *   - else create new psc instance with given session and restore last split bill state
     */
    private fun upsertContainers(newSessions: List<PaymentSession>) = buildMap<String, PSContainer> {
        // The map is rebuilt from scratch on every emission, so containers whose sessions are no
        // longer in newSessions drop out. Existing containers are reused, keeping the same
        // instances, and for duplicate codes the last session wins.
        newSessions.forEach { session ->
            val psCode = session.paymentSessionCode!!
            val psc = getPsContainerByPsCode(psCode)?.apply {
                replaceSession(session)
                notifyUpdate()
            } ?: PSContainer(session).also(::restoreSplitBillState)

            this[psCode] = psc
        }
    }

    fun updateWithPaymentSessionList(
        paymentSessionList: List<PaymentSession>,
        isOfflineRequest: Boolean,
        isIgnoreForbidden: Boolean,
    ){
        // A session whose container already exists and still has unsent offline requests is
        // skipped, so server data never replaces the local container while those requests are
        // pending.
        val updatedSessions: List<PaymentSession> = paymentSessionList
            .mapNotNull { session ->
                val paymentSessionCode = session.paymentSessionCode
                val countUnsentCodeRequests =
                    offlineQueue.countPsCodeUnsentRequestsBlocking(paymentSessionCode)

                val alreadyExists = getPsContainerByPsCode(paymentSessionCode) != null
                val skipPsCreation = countUnsentCodeRequests > 0 && alreadyExists
                if (skipPsCreation) {
                    return@mapNotNull null
                }

                // skipDbUpdate is true for every session so that all of them are stored in one
                // batch after the loop.
                updateWithSinglePaymentSession(
                    response = null,
                    paymentSessionCode = session.paymentSessionCode,
                    newPaymentSession = session,
                    error = null,
                    hasUnsentRequests = countUnsentCodeRequests > 0,
                    isOfflineRequest = isOfflineRequest,
                    isIgnoreForbidden = isIgnoreForbidden,
                    skipDbUpdate = true,
                ).psContainer.paymentSession
            }

        // Only sessions that were not skipped are stored and published.
        updateContainersLive(updatedSessions)
    }

    /**
     * Use only for updating a single paymentSession - otherwise ensure updateContainersLive later on the whole list
     *
     * @param response paymentSession version from server response's data
     * @param paymentSessionCode target connected psc code to update.
     * @param newPaymentSession if given psc doesn't exist, create a new psc with it
     * @param isOfflineRequest a newly created psc is added to the inner list even if it has unsent requests
     * @param skipDbUpdate in case of adding more paymentSessions at once, you can perform update at the end (see [updateContainersLive])
     */
    fun updateWithSinglePaymentSession(
        response: DataResponse?,
        paymentSessionCode: String?,
        newPaymentSession: PaymentSession?,
        error: ServerResponse?,
        hasUnsentRequests: Boolean,
        isOfflineRequest: Boolean,
        isIgnoreForbidden: Boolean,
        skipDbUpdate: Boolean,
    ): PSContainerUpdater {
        // An existing container is preferred. newPaymentSession is used only to create one when
        // none is found, and having neither throws.
        val psc = paymentSessionCode?.let { getPsContainerByPsCode(it) } ?: run {
            newPaymentSession ?: throw MelbetixRuntimeException("PSContainer should exist.")
            createPsContainerByPaymentSession(newPaymentSession, hasUnsentRequests, isOfflineRequest, skipDbUpdate)
        }

        val psContainerUpdater = psc.updatePaymentSessionData(
            response,
            newPaymentSession,
            error,
            hasUnsentRequests,
            isIgnoreForbidden,
        )

        postProcessWithUpdater(psContainerUpdater)

        if (!skipDbUpdate) {
            updateContainersLiveSingle(psc.paymentSession)
        }

        return psContainerUpdater
    }

    fun updateWithSingleOfflinePaymentSession(
        request: BaseRequest?,
        psContainer: PSContainer,
        updateData: UpdateDataStorage,
        isIgnoreForbidden: Boolean
    ): PSContainerUpdater {

        // Throws if the container returns no updater.
        val updater = psContainer.updateOfflinePaymentSessionData(
            request?.preparedResponse as DataResponse?,
            updateData,
            menuRepository,
            isIgnoreForbidden,
        )!!

        postProcessWithUpdater(updater)
        updateContainersLiveSingle(psContainer.paymentSession)

        return updater
    }

    private fun postProcessWithUpdater(psContainerUpdater: PSContainerUpdater) {
        if (psContainerUpdater.shouldBeRemoved()) {
            safelyRemovePsContainerFromInnerList(psContainerUpdater.psContainer)
        }
    }

    /**
     * Removes the container from the inner list and resets the active psc if it is the removed one.
     *
     * @param toRemove container to be removed
     */
    fun safelyRemovePsContainerFromInnerList(toRemove: PSContainer) {
        // The session is stored in its prepared state before the container is removed.
        toRemove.prepareForSafeRemove()
        updateContainersLiveSingle(toRemove.paymentSession)

        // With DB sessions the map comes only from the DB flow, so it is not edited here.
        if (!useSessionsFromDB) {
            launch {
                containersLive
                    .synchronized { it.orEmpty().minus(toRemove.paymentSessionCode) }
            }
        }

        // Frames 1..3 are the three nearest callers of this method (frame 0 is this method), and
        // the regex drops the package, so "com.a.b.Foo" becomes "Foo". slice throws if the stack
        // has fewer than four frames.
        val collectCallTrace = Throwable("trace")
            .stackTrace
            .toList()
            .slice(1..3)
            .map {
                val className = it.className.replace(Regex("^.+?([^.]+)$"), "$1")
                "$className.${it.methodName}:${it.lineNumber}"

            }
        Timber.i("Trying to removePsContainer(${toRemove.paymentSessionCode}) from $collectCallTrace" )

        // A session that was never initialized gives back the call-out number it was assigned.
        if (!toRemove.paymentSession.isInitialized) {
            // session was not initialized, take back the assigned bill number
            billIdentificationSPC.tryToTakeBackOrderNumber(toRemove.paymentSession.note.numberToCallOut)
        }

        // If the removed PS is currently active, remove the activePSC
        if (activePSCRepository.getActivePSCValue()?.paymentSessionCode == toRemove.paymentSessionCode) {
            activePSCRepository.setActivePSC(null)
        }
    }

    /**
     * @param paymentSession session of the created psc
     * @param hasUnsentRequests psc with unsent requests is put to the inner list only for an offline request
     * @param isOfflineRequest boolean determine if put psc to the inner psc list
     * @param skipDbUpdate in case of adding more paymentSessions at once, you can perform update at the end (see [updateContainersLive])
     *
     * @return created psc
     */
    private fun createPsContainerByPaymentSession(
        paymentSession: PaymentSession,
        hasUnsentRequests: Boolean,
        isOfflineRequest: Boolean,
        skipDbUpdate: Boolean,
    ): PSContainer {
        val psContainer = PSContainer(paymentSession)

        // With unsent requests, the container is kept out of the map unless the request is
        // offline, but it is still returned and broadcast.
        if (!hasUnsentRequests || isOfflineRequest) {
            // add psc to list if no unsent request for given psCode or for an offline request
            addContainer(psContainer)
        }

        if (!skipDbUpdate) {
            updateContainersLiveSingle(psContainer.paymentSession)
        }
        // The broadcast reports FAILING when unsent requests remain, otherwise DONE.
        notifyNewPSCreated(psContainer.paymentSessionCode, hasUnsentRequests)

        // The split bill state arrives through a callback, possibly after this method has
        // returned.
        restoreSplitBillState(psContainer)

        return psContainer
    }

    fun createPsContainerByUser(
        desk: Desk?,
        person: Person?,
        personCount: Int?,
        numberToCallOut: String?,
        predefinedPaymentCode: String?,
        deliveryInfo: DeliveryInfo?,
        orderProviderInfo: OrderProviderInfo?,
    ): PSContainer {

        val psc = PSContainer(
            desk,
            person,
            numberToCallOut,
            personCount,
            predefinedPaymentCode,
            deliveryInfo,
            orderProviderInfo
        )
        Timber.i("Created account $psc")
        addContainer(psc)
        updateContainersLiveSingle(psc.paymentSession)
        notifyNewPSCreated(psc.paymentSessionCode)
        return psc
    }

    private fun notifyNewPSCreated(psCode: String?, isFailing: Boolean = false) {
        val intent = Intent("synchronizationStateChanged").apply {
            putExtra("paymentSessionCode", psCode)
            putExtra(
                "eventType",
                when {
                    isFailing -> OfflineContainer.SynchronizationEventType.FAILING
                    else -> OfflineContainer.SynchronizationEventType.DONE
                }
            )
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Adds psc to the inner list and updates its paymentSession via [updateContainersLiveSingle]
     */
    fun addPsc(psc: PSContainer) {
        addContainer(psc)
        updateContainersLiveSingle(psc.paymentSession)
    }

    private fun addContainer(psContainer: PSContainer) {
        val psCode = psContainer.paymentSessionCode
        // A container without a code is never added; with DB sessions the DB flow adds it instead.
        if (psCode != null && !useSessionsFromDB) {
            launch {
                containersLive.synchronized {
                    it.orEmpty().plus(psCode to psContainer)
                }
            }
        }
    }

    fun updateContainersLiveSingle(modifiedPS: PaymentSession) {
        updateContainersLive(listOf(modifiedPS))
    }

    fun updateContainersLive(modifiedPS: List<PaymentSession>) {
        if (storeSessionsToDB) {
            // Sessions without a code are dropped before storing; the write runs on the IO
            // dispatcher.
            launch(getProvider().IO) {
                // TODO use GUID (PSCode is nullable)
                val updated = modifiedPS.filter { it.paymentSessionCode != null }
                sessionsRepository.updatePaymentSessions(updated)
            }
        }

        if (!useSessionsFromDB) {
            launch {
                // The current map, or an empty one if there is none, is passed through unchanged.
                containersLive.synchronized {
                    (containersLive.value ?: mapOf())
                }
            }
        }
    }

    /**
     * Returns null until containersLive has a first value.
     */
    fun getPsContainerByPsCode(paymentSessionCode: String) = containersLive.value?.get(paymentSessionCode)

    fun getContainers() = containersLive.value?.values?.toList().orEmpty()

    fun getContainersLive(): LiveData<List<PSContainer>> = containersLive.map { it.values.toList() }

    fun getContainersInitializedLive(): LiveData<Boolean> = containersInitializedLive

    suspend fun clear() {
        // postValue lets this be called off the main thread; the map is emptied before the DB rows
        // are deleted.
        containersLive.postValue(mapOf())
        withContext(getProvider().IO) {
            sessionsRepository.deleteAll()
        }
    }

    private fun restoreSplitBillState(psContainer: PSContainer) {
        checkoutsRepository.getCheckoutAsync(psContainer.paymentSessionCode) {
            // With no stored checkout, splitBillData is set to null.
            psContainer.setSplitBillData(it?.toSplitBillData())
        }
    }
}

private val containersMutex = Mutex()

/**
 * Replaces the value with what [block] makes of the current one, on the main thread; updates run
 * one at a time, so none is lost between reading and setting the value.
 */
private suspend fun <T> MutableLiveData<T>.synchronized(block: (T?) -> T) = containersMutex.withLock {
    withContext(Dispatchers.Main) { value = block(value) }
}
