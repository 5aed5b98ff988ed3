/*
 * Holds the latest status of one DevicePrinter and exposes its fault flags. getPrinterStatus
 * cancels the previous request, marks the check as in progress and registers the caller. It then
 * runs the getter on the IO dispatcher with the getter's timeout. The result, or null after an
 * error or timeout, is stored, and each queued listener is called once and then removed. Listener
 * access is synchronized because results arrive on a background thread.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import android.content.Context
import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.ExternalDeviceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class PrinterStatus(
        val device: DevicePrinter,
): ExternalDeviceStatus() {
    private val timber get() = Timber.tag("Printer_" + device.name)

    private var status: StarPrinterStatus? = null
    private val listeners: MutableList<PrinterStatusListener> = ArrayList()
    private var getStatusJob: Job? = null

    /**
     * When the StarPrinterStatus has offline set, the printer is reported as busy.
     */
    val isBusy get() = status?.offline ?: false
    val isLowVoltage get() = status?.voltageError ?: false
    val isCoverOpen get() = status?.coverOpen ?: false
    val isOverheating get() = status?.headThermistorError ?: false
    val noPaper get() = status?.receiptPaperEmpty ?: false
    /**
     * If noPaper is true, this is always false, so the two paper warnings never show together.
     */
    val paperNearEmpty get() = !noPaper && (status?.receiptPaperNearEmptyInner ?: false)

    override fun isAvailable(): Boolean {
        // The printer counts as reachable only if the last request returned a status. The result
        // is also stored in mAvailable.
        return (status != null).also { mAvailable = it }
    }

    fun getPrinterStatus(
            statusGetter: PrinterStatusGetter,
            listener: PrinterStatusListener,
            vararg params: Any?
    ): PrinterStatus = this.also {
        // Cancelling the previous job does not remove its listener; it stays queued until the next
        // result is delivered.
        getStatusJob?.cancel()
        setInProgress(true)
        addListener(listener)
        timber.i("Requesting printer status - ${device.name}")

        // A timeout or exception inside the getter is caught by runCatching and delivered as a
        // null status.
        getStatusJob = CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // the params array is handed over as a single element
                withTimeout(statusGetter.getStatusTimeout().toLong()) { statusGetter.getStatus(arrayOf(params)) }
            }.also { result ->
                result.exceptionOrNull()?.also { timber.e(it, "Failed to get printer status") }
            }.run {
                onStatusReceived(getOrNull())
            }
        }
    }

    private fun onStatusReceived(result: StarPrinterStatus?) = synchronized(listeners) {
        status = result
        setInProgress(false)
        // Building this message calls isAvailable, which also refreshes mAvailable.
        timber.i("Status result: $this")
        listeners.forEach {
            it.onStatusReceived(this)
        }
        // Listeners are one-shot: each request has to register its listener again.
        listeners.clear()
    }

    fun addListener(listener: PrinterStatusListener): PrinterStatus = synchronized(listeners) {
        this@PrinterStatus.also { listeners.add(listener) }
    }

    fun removeListener(listener: PrinterStatusListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun toString(context: Context): String = DeviceViewWrapper.getReadableStatus(context, this)

    override fun toString(): String {
        return "${device.name} - Printer status: (" +
                "reachable:${isAvailable()} " +
                "isBusy:$isBusy, " +
                "isCoverOpen:$isCoverOpen, " +
                "isLowVoltage:$isLowVoltage, " +
                "isOverheating: $isOverheating, " +
                "noPaper:$noPaper, " +
                "paperNearEmpty:$paperNearEmpty" +
                ")"
    }

    fun interface PrinterStatusListener {
        fun onStatusReceived(status: PrinterStatus)
    }
}
