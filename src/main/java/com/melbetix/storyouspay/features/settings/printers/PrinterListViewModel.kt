/*
 * Exposes the device's printer list and a stream of printer status updates. refreshPrinterStates
 * asks each matching printer for its status through a listener that emits into printerState. It
 * keeps one removal action per printer id, so a repeated refresh or clearing the view model
 * detaches the old listeners.
 */
package com.melbetix.storyouspay.features.settings.printers

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PrinterListViewModel(application: Application) : AndroidViewModel(application) {

    private val authRepo = application.getRepProvider().auth

    val canManagePrinters: Boolean
    get() = authRepo.permissions.canManagePrinters
    val deviceLive = application.getRepProvider().deviceConfig.deviceLive
    /**
     * With no replay, statuses emitted while nothing collects are dropped.
     */
    val printerState = MutableSharedFlow<PrinterStatus>()

    /**
     * A null printer id is a key too, so printers without an id share one slot.
     */
    private val listenerRemovals = mutableMapOf<String?, () -> Unit>()

    init {
        addCloseable {
            listenerRemovals.values.forEach { it() }
            listenerRemovals.clear()
        }
    }

    fun refreshPrinterStates(deviceId: String? = null) {
        // A null deviceId refreshes every printer, and any other value refreshes only the printer
        // with that id. Nothing happens while deviceLive has no value.
        deviceLive.value?.printers
            ?.filter { deviceId == null || it.printerId == deviceId }
            ?.forEach { printer ->
                listenerRemovals.remove(printer.printerId)?.invoke()
                val listener = PrinterStatus.PrinterStatusListener { state ->
                    viewModelScope.launch {
                        printerState.emit(state)
                    }
                }
                val printerStatus = printer.getStatus(getApplication(), listener)
                // Listeners stay registered until the view model is cleared. A later call
                // replaces the listener of the same printer.
                listenerRemovals[printer.printerId] = {
                    printerStatus.removeListener(listener)
                }
            }
    }
}
