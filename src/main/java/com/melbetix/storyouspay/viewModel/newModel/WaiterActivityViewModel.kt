/*
 * Exposes repository state from application.repProvider to its observing UI as LiveData streams
 * and plain getters. Navigator calls are forwarded to the appState repository, and
 * FeaturesProvider calls go to a DefaultFeaturesProvider built from the same application. Most
 * members read through to a repository on each call, so the view model keeps no copy of that
 * state. Only the delivery, feature-flag and connection streams are captured once, when it is
 * built.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.repositories.DeliveryRepository
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.daldenor.DaldenorFiscalizer
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlags
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.Navigator
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import kotlinx.coroutines.launch

class WaiterActivityViewModel(application: Application) :
    AndroidViewModel(application),
    Navigator by application.repProvider.appState,
    FeaturesProvider by DefaultFeaturesProvider(application) {

    private val authRepository: AuthRepository =
        application.repProvider.auth

    private val placeInfoRepository: PlaceInfoRepository =
        application.repProvider.placeInfo

    internal val deviceConfigRepository: DeviceConfigRepository =
        application.repProvider.deviceConfig

    private val appStateRepository: AppStateRepository =
        application.repProvider.appState

    private val deliveryRepository: DeliveryRepository =
        application.repProvider.delivery

    val daldenorNotification: LiveData<ActionMessage?>
        get() = DaldenorFiscalizer.daldenorNotification

    /**
     * A new distinctUntilChanged wrapper is built on each read, so observe one captured instance;
     * it re-emits only when the new user differs by equals from the last one.
     */
    val activeUser: LiveData<Person?>
        get() = authRepository.activeUser.distinctUntilChanged()

    /**
     * Hands out the repository's own MutableLiveData, so any value set through it changes the
     * device LiveData the repository holds.
     */
    val device: MutableLiveData<Device>
        get() = deviceConfigRepository.deviceLive

    val newDeliveriesToHandle: LiveData<List<DeliveryOrder>> =
        deliveryRepository.newOrdersLive

    val featureFlags: LiveData<FeatureFlags> = FeatureFlagging.featureFlagsLive

    fun getSignOutReasonDisconnect(): Boolean = authRepository.getReasonOfSignOutDisconnect()

    fun getSignOutReasonErrorCode(): String =
        authRepository.getReasonOfSignOutErrorCode()

    fun resetSignOutReason() = authRepository.resetLogoutReason()

    /**
     * Both counts are read at call time rather than observed, so callers must call again to see
     * changes.
     */
    fun getFailedCount(): Int = appStateRepository.failedPaymentSessionCount

    fun getUnsyncCount(): Int = appStateRepository.unsyncPaymentSessionCount

    val connectionStateLive: LiveData<ConnectionStatus> = appStateRepository.connectionStateLive

    val isLoggedIn get() = authRepository.isLoggedIn()

    val merchant: LiveData<Merchant?>
        get() = placeInfoRepository.merchantLive

    fun isMaster() = deviceConfigRepository.isMaster

    /**
     * True only if this device is master, the offlineMode flag is off and the stored device has
     * offlineAlert set. A null device makes it false, and a master with offlineMode on gets false
     * whatever offlineAlert says.
     */
    fun shouldTurnOffSlaves() =
        deviceConfigRepository.isMaster && // is master

                // offline mode off
                FeatureFlagging.isEnabled("offlineMode").not() &&

                deviceConfigRepository.getDevice()?.offlineAlert == true // slaves turn-off alert allowed

    fun shouldLogoutAsSlave() = deviceConfigRepository.shouldLogoutAsSlave()

    /**
     * getTerminal runs inside viewModelScope, so the callback fires later on that scope's main
     * dispatcher, and never if the view model is cleared first.
     */
    fun withTerminal(withTerminal: (Terminal) -> Unit) {
        viewModelScope.launch {
            withTerminal(deviceConfigRepository.getTerminal())
        }
    }
}
