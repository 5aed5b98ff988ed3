/*
 * Runs a device-settings screen: it pairs payment terminals, tracks each terminal's pairing
 * progress, unpairs the current terminal, and builds a QR payload for an external app.
 * pairTerminal puts a loading entry into a map keyed by terminal, and the terminal's
 * connection-check callback then replaces that entry with success or error.
 * showBluetermPairingDialog is recomputed from that map on every change. Coroutines started here
 * run in the CoroutineProviderScope context and are cancelled when the view model is cleared.
 */
package com.melbetix.storyouspay.devices

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.commonutils.extensions.update
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.contacts.ExternalAppQRCode
import com.melbetix.storyouspay.contacts.FirebaseAccessRepository
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.helpers.BluetermTerminalHelper
import com.melbetix.storyouspay.security.Permissions
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.R

import cz.obroria.blueterm.TransactionOut

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevicesViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    private val coroutineProviderScope = CoroutineProviderScope()

    private val deviceConfigRepository = application.getRepProvider().deviceConfig
    private val contactsRepository: FirebaseAccessRepository = application.getRepProvider().firebaseAccessRepository
    private val authRepository = application.getRepProvider().auth

    val terminalLive = deviceConfigRepository.getTerminalLive()
    /**
     * Holds each terminal's latest pairing result. Every update swaps in a new immutable map, so
     * observers get a fresh value. Entries stay until clearPairing removes them.
     */
    private val pairingStatesLive = MutableLiveData(mapOf<Terminal, Result<Int>>())
    val pairingStateLive: LiveData<Map<Terminal, Result<Int>>> get() = pairingStatesLive

    /**
     * True while a Blueterm terminal is being paired.
     */
    val showBluetermPairingDialog: LiveData<Boolean> =
        pairingStatesLive.switchMap {
            liveData(getProvider().Default) {
                // True if any terminal is still loading and uses the Blueterm helper. For example,
                // a loading Blueterm terminal next to a failed one gives true, and the dialog
                // closes once that entry turns to success or error.
                val isPairing = it.any { entry -> entry.value.isLoading && entry.key.helper is BluetermTerminalHelper }
                emit(isPairing)
            }
        }

    private val currentExternalAppCodeMutable = MutableLiveData<String?>(null)

    val currentExternalAppCode: LiveData<String?> get() = currentExternalAppCodeMutable
    val selectedDeviceLive = MutableLiveData<ExternalDevice<*>?>()

    var selectedDevice: ExternalDevice<*>?
        get() = selectedDeviceLive.value
        set(value) {
            selectedDeviceLive.value = value
        }

    val deviceLive = deviceConfigRepository.deviceLive
    val permissions: Permissions get() = authRepository.permissions


    /**
     * Throws if terminalLive has no value yet, so read it only after a terminal has been loaded.
     */
    val terminal: Terminal get() = terminalLive.value!!

    fun refreshPhoneDeliveryAppToken() {
        launch {
            try {
                // The token is fetched on the IO dispatcher. The assignment below runs after
                // withContext returns, back on the scope's own context.
                val token = withContext(getProvider().IO) {
                    contactsRepository.getApiTokenPath()
                }
                currentExternalAppCodeMutable.value = ExternalAppQRCode(
                    token,
                    authRepository.activeUser.value?.personId
                ).toJson()
            } catch (ex: Throwable) {
                MelbetixLog.get().error("Failed to prepare Assistant app pairing.", ex)
            }
        }
    }

    fun unpairTerminal(context: Context) {
        // On success the selection is cleared so the removed device is no longer shown. On failure
        // the selection stays and a short toast appears.
        if (deviceConfigRepository.unpairTerminal(context)) {
            selectedDevice = null
        } else {
            Toaster.showShort(getApplication<Application>(), R.string.error_terminal_unpair)
        }
    }

    fun getPairingTerminal(): Terminal? {
        // Returns the first loading entry, or null if none is loading. If several terminals are
        // loading, the result depends on the map's iteration order.
        return pairingStatesLive.value?.entries?.find { it.value.isLoading }?.key
    }

    fun pairTerminal(terminal: Terminal) {
        // A repeat request for a terminal that is already loading is ignored, so only one check
        // runs per terminal. A terminal with a finished result can be paired again.
        if (pairingStatesLive.value?.get(terminal)?.isLoading == true) {
            return
        }
        MelbetixLog.get().info("Start pairing terminal: $terminal")
        pairingStatesLive.update { it!! + (terminal to Result.loading()) }
        terminal.checkConnection(object : PosCallBack() {
            override fun onSuccessResponse(
                @TerminalCodes.ResponseCodes responseCode: Int,
                transactionOut: TransactionOut?
            ) {
                MelbetixLog.get().info("Pairing succeeded: $terminal")
                // Only a successful check saves the terminal as the configured one and records its
                // response code.
                deviceConfigRepository.setTerminalAsync(terminal)
                pairingStatesLive.update { it!! + (terminal to Result.success(responseCode)) }
            }

            override fun onErrorResponse(
                @TerminalCodes.ResponseCodes responseCode: Int,
                transactionOut: TransactionOut?
            ) {
                MelbetixLog.get().info("Pairing failed code: $responseCode on terminal: $terminal")
                // The specific response code is only logged; the map stores a generic unknown
                // error.
                pairingStatesLive.update { it!! + (terminal to Result.error(ErrorResponse.UNKNOWN_ERROR)) }
            }
        }, getApplication<Application>())
    }

    fun clearPairing(terminal: Terminal) {
        // Removing a terminal that is not in the map leaves the map unchanged.
        pairingStatesLive.update { it!! - terminal }
    }

    override val coroutineContext: CoroutineContext get() = coroutineProviderScope.coroutineContext

    override fun onCleared() {
        super.onCleared()
        coroutineContext.cancel()
    }
}
