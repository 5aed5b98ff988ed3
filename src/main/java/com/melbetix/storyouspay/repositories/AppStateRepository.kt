/*
 * Holds the app's global UI and device state in memory, exposing each value both as a plain
 * property and as LiveData or StateFlow for observers. Writers set values through the properties,
 * while screens observe the live forms; some setters write synchronously and must run on the main
 * thread, while others use postValue and may be called from any thread. The POS status is fetched
 * through the API service in this repository's own coroutine scope. The offline queue supplies the
 * unsynced request counts.
 */
package com.melbetix.storyouspay.repositories

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.extensions.getDistinct
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.model.PosStatus
import com.melbetix.storyouspay.api.model.PosStatusResponse
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Data holding class for global state.
 *
 * State is kept only in memory, it won't persist for process death.
 */
class AppStateRepository(private val offlineQueue: OfflineQueue) : Navigator, CoroutineScope {
    /**
     * Supplies the coroutine context that this class exposes as a CoroutineScope, so loadPosStatus
     * launches in it.
     */
    private val coroutineProviderScope = CoroutineProviderScope()
    private val connectionStateFlow =
        MutableStateFlow(ConnectionStatus.CONNECTED)
    /**
     * Written with postValue, so the getter can return the old count until the main thread applies
     * the new one.
     */
    private val _failedPaymentSessionCount = MutableLiveData(0)

    companion object {
        // Companion flags are shared by every instance and read and written without
        // synchronization.
        var mainInFront = false
        const val BATTERY_LEVEL_NO_PROBLEM = 100
        const val BATTERY_LEVEL_WARNING = 15
        const val BATTERY_LEVEL_MINIMUM = 10
        var mainStarted = false
    }

    private val _unsyncPaymentSessionCount = MutableLiveData(0)

    private val _currentSaleMode = MutableLiveData(SubSaleFragment.SaleMode.ORDERING)
    /**
     * Last mode asked for, which can be ahead of _currentSaleMode while a postValue is still
     * pending.
     */
    private var requestedSaleMode = SubSaleFragment.SaleMode.ORDERING
    private val _mapOfDesksShownLiveData = MutableLiveData(true)
    private val _resumeInProgressLiveData = MutableLiveData(false)

    /**
     * Setter uses setValue, so it must be called on the main thread.
     */
    var resumeInProgress: Boolean
        get() = _resumeInProgressLiveData.value ?: true
        set(value) {
            _resumeInProgressLiveData.value = value
        }
    val resumeInProgressLive: LiveData<Boolean> = _resumeInProgressLiveData

    val unsyncRequestCountLive = offlineQueue.getOfflineQueueSizeLive()

    var mapOfDesksShown: Boolean
        get() = _mapOfDesksShownLiveData.value ?: true
        set(value) {
            _mapOfDesksShownLiveData.value = value
        }
    val mapOfDesksShownLive: LiveData<Boolean> = _mapOfDesksShownLiveData

    /**
     * Converts the flow to LiveData that collects only while it has active observers.
     */
    val connectionStateLive = connectionStateFlow.asLiveData()
    var connectionState: ConnectionStatus
        get() = connectionStateFlow.value
        set(value) {
            connectionStateFlow.value = value
        }

    val activityHeight: MutableLiveData<Int> = MutableLiveData(0)

    val posStatus: MutableLiveData<PosStatusResponse> = MutableLiveData()

    private val _onPowerSourceFlow = MutableStateFlow(false)
    val onPowerSourceFlow: StateFlow<Boolean>
        get() = _onPowerSourceFlow.asStateFlow()
    var onPowerSource: Boolean
        get() = _onPowerSourceFlow.value
        set(value) {
            _onPowerSourceFlow.value = value
        }


    private val _networkState = MutableLiveData(ConnectionStatus.CONNECTED)

    private val _batteryLevelLive = MutableLiveData(BATTERY_LEVEL_NO_PROBLEM)
    val batteryLevelLive: LiveData<Int> = _batteryLevelLive
    /**
     * Writing an equal level is skipped, so observers are not notified of an unchanged value.
     */
    var batteryLevel: Int
        get() = _batteryLevelLive.value ?: BATTERY_LEVEL_NO_PROBLEM
        set(value) {
            val current = _batteryLevelLive.value
            if (current == null || current != value) {
                _batteryLevelLive.value = value
            }
        }

    /**
     * Battery level reduced to one of the BATTERY_LEVEL_* thresholds.
     */
    val batteryStateLive: LiveData<Int>
        get() = _batteryLevelLive.map {
            when {
                it <= BATTERY_LEVEL_MINIMUM -> BATTERY_LEVEL_MINIMUM
                it <= BATTERY_LEVEL_WARNING -> BATTERY_LEVEL_WARNING
                else -> BATTERY_LEVEL_NO_PROBLEM
            }
        }.getDistinct()

    /**
     * The API service is looked up on first use rather than at construction.
     */
    private val apiService by lazy { ApiProvider.instance.get(ApiService::class) }

    val networkState: LiveData<ConnectionStatus>
        get() = _networkState

    fun setNetworkState(state: ConnectionStatus) {
        // postValue lets background threads call this; observers see the value only after the main
        // thread applies it.
        _networkState.postValue(state)
    }

    var failedPaymentSessionCount: Int
        get() = _failedPaymentSessionCount.value ?: 0
        set(value) {
            _failedPaymentSessionCount.postValue(value)
        }

    var unsyncPaymentSessionCount: Int
        get() = _unsyncPaymentSessionCount.value ?: 0
        set(value) {
            _unsyncPaymentSessionCount.postValue(value)
        }

    val currentSaleMode: LiveData<SubSaleFragment.SaleMode> = _currentSaleMode

    fun setCurrentSaleMode(mode: SubSaleFragment.SaleMode) {
        // Compares with the last requested value, including one still pending from postValue.
        synchronized(this) {
            if (mode != requestedSaleMode) {
                requestedSaleMode = mode
                _currentSaleMode.postValue(mode)
            }
        }
    }

    /**
     * Runs the count query on the IO dispatcher so the caller's thread is not blocked.
     */
    suspend fun getUnsyncOperationsCount() =
        withContext(getProvider().io) {
            offlineQueue.getUnsyncedRequestsCount()
        }

    /**
     * Navigation starts in the LOGIN context with no bundle.
     */
    override val appContextWithBundleLive: MutableLiveData<Pair<NavigationFragment.AppContext, Bundle?>> =
        MutableLiveData(NavigationFragment.AppContext.LOGIN to null)

    /**
     * Fetches on IO and assigns on main; any failure is logged and replaced with an UNKNOWN status
     * and an empty string.
     */
    fun loadPosStatus() = launch(getProvider().main) {
        posStatus.value = runCatching {
            withContext(getProvider().io) {
                apiService().getStatus()
            }
        }.onFailure { error ->
            MelbetixLog.get().error("Error retrieving POS status", error)
        }.getOrDefault(PosStatusResponse(PosStatus.UNKNOWN, ""))
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext
}
