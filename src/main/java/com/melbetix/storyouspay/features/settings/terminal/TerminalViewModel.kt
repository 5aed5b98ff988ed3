/*
 * Backs the terminal settings screen. Terminal and tip settings are read from and written to
 * DeviceConfigRepository, permissions come from AuthRepository, and five discovery use cases are
 * merged into one flow of found terminals. The current terminal is read from the repository's live
 * value, so every member that uses it needs that value to be set. Setup stores a terminal only
 * after its connection check returns, and unsetting stores UNPAIRED_TERMINAL.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver

import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.bluetooth.BluetoothHelper
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverApplicationTerminalsUseCase
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverBluetoothTerminalsUseCase
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverPosLinkTerminalsUseCase
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverTeyaPaymentsTerminalsUseCase
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverTrtTerminalsUseCase
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class TerminalViewModel(application: Application) : AndroidViewModel(application),
        DefaultLifecycleObserver {

    private val deviceConfigRepository: DeviceConfigRepository = application.repProvider.deviceConfig
    private val authRepository: AuthRepository = application.repProvider.auth
    /**
     * The discovery use case built below reads this during construction, so the helper is created
     * along with the view model.
     */
    private val bluetoothHelper by lazy { BluetoothDeviceHelper.getInstance(getApplication()) }

    private val trtDiscovery = DiscoverTrtTerminalsUseCase(application)
    private val applicationTerminalDiscovery = DiscoverApplicationTerminalsUseCase()
    private val teyaPaymentsTerminalSearch = DiscoverTeyaPaymentsTerminalsUseCase()
    private val poslinkTerminalSearch = DiscoverPosLinkTerminalsUseCase()
    private val bluetoothDiscovery = DiscoverBluetoothTerminalsUseCase(bluetoothHelper)

    /**
     * The getter runs on each access, so discovery passes whatever id the repository holds at that
     * moment.
     */
    private val teyaGmdStoreId get() = authRepository.placeGlobalDataId

    val terminal: Terminal
        get() = deviceConfigRepository.getTerminalLive().value!!

    val userCanSetTerminalTips: Boolean
        get() = authRepository.permissions.canSetTerminalTips

    /**
     * merge collects all five sources at once and emits terminals in arrival order. The flow
     * completes only when every source completes, and an exception from one source cancels the
     * others.
     */
    suspend fun discoverTerminals(): Flow<Terminal> =
        merge(
            trtDiscovery(getApplication()),
            applicationTerminalDiscovery(getApplication()),
            teyaPaymentsTerminalSearch(getApplication()),
            poslinkTerminalSearch(getApplication(), teyaGmdStoreId),
            bluetoothDiscovery(getApplication())
        ).onEach { terminal ->
            Timber.tag("Terminal search").i("Found terminal ${terminal.credentials}")
        }

    var tipsInTerminal: Boolean
        get() = deviceConfigRepository.getTipsInTerminal()
        set(tipsInTerminal) {
            deviceConfigRepository.setTipsInTerminal(tipsInTerminal)
        }

    val useBluetermDialog: Boolean
        get() = FunctionConfig.isEnabled(FunctionConfig.USE_BLUETERM_TERMINAL_DIALOGS)

    /**
     * Depends on the current terminal, so it carries the same non-null requirement as terminal.
     */
    fun isBluetoothPaired() = BluetoothHelper.isDevicePaired(terminal.deviceAddress)

    var autoPairingEnabled: Boolean
        get() = deviceConfigRepository.canAutoPairTerminal
        set(value) {
            deviceConfigRepository.canAutoPairTerminal = value
        }

    suspend fun setupTerminal(terminal: Terminal) {
        // If checkConnection throws, setTerminal is never reached and the stored terminal stays
        // unchanged.
        terminal.checkConnection(getApplication<Application>())
        deviceConfigRepository.setTerminal(terminal)
    }

    suspend fun unsetTerminal(terminal: Terminal) {
        if (terminal.credentials.autoPaired) {
            // Goes through the setter, so the repository's auto-pair flag is cleared before the
            // terminal is reset.
            autoPairingEnabled = false
        }
        deviceConfigRepository.setTerminal(Terminal.UNPAIRED_TERMINAL)
    }

    /**
     * @throws MaintenanceUpdateException for all non-success results
     */
    suspend fun maintenanceUpdate(terminal: Terminal) {
        val (resultCode, resultMessage) = terminal.maintenanceUpdate(getApplication<Application>())
        // Runs whatever result code the maintenance update returned, so parameters are updated
        // even before a failure is reported below.
        terminal.parametersUpdate(getApplication<Application>())

        if (!TerminalCodes.isSuccess(resultCode)) {
            throw MaintenanceUpdateException(resultCode, resultMessage)
        }
    }
}
