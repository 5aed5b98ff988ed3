/*
 * Holds the single connection to the built-in printer service and flags describing it. initService
 * binds only while printerState is PRINTER_LOST. On connect, the callback stores the service and
 * sets PRINTER_FOUND or PRINTER_NONE. A disconnect or destroyService clears the service and
 * returns to PRINTER_LOST. Every query and command goes through withService, which yields a
 * caller-supplied default while no service is held, so calls made before the bind completes are
 * skipped.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.content.Context

import com.sunmi.peripheral.printer.InnerPrinterCallback
import com.sunmi.peripheral.printer.InnerPrinterManager
import com.sunmi.peripheral.printer.SunmiPrinterService

import timber.log.Timber

object SunmiPrintService {

    const val PRINTER_NONE = 0
    const val PRINTER_CHECK = 1
    const val PRINTER_FOUND = 2
    const val PRINTER_LOST = 3

    const val STATUS_DISCONNECTING = 0
    const val STATUS_NO_SUPPORT = 0
    const val STATUS_READY = 1
    const val STATUS_INITIALIZING = 2
    const val STATUS_PROBLEM = 3
    const val STATUS_OUT_OF_PAPER = 4
    const val STATUS_OVERHEATING = 5
    const val STATUS_COVER_NOT_CLOSED = 6
    const val STATUS_CUTTER_PROBLEM = 7
    const val STATUS_CUTTER_NORMAL = 8
    const val STATUS_PAPER_BLACK_MARK_NOT_FOUND = 9
    const val STATUS_DOES_NOT_EXIST = 505

    /**
     * Non-null only between onConnected and a disconnect or destroyService; withService checks it
     * before running any block.
     */
    private var printerService: SunmiPrinterService? = null
    /**
     * Starts as PRINTER_LOST so the first initService binds; any other value makes later
     * initService calls return early.
     */
    var printerState: Int = PRINTER_LOST

    const val PAPER_UNKNOWN = 0
    const val PAPER_58_MM = 2
    const val PAPER_80_MM = 3

    /**
     * Yields PAPER_UNKNOWN (0) both when unbound and when the query throws.
     */
    val printerPaper get() = withService(PAPER_UNKNOWN) { printer ->
        runCatching {
            // the service reports 1 for 58 mm paper, anything else is treated as 80 mm
            when (printer.printerPaper) {
                1 -> PAPER_58_MM
                else -> PAPER_80_MM
            }
        }.getOrElse { exception ->
            error(exception, "Sunmi printer get paper width failed")
            PAPER_UNKNOWN
        }
    }

    val printerStatus get() = withService(STATUS_NO_SUPPORT) {printer ->
        runCatching {
            // The service's raw value is returned unchanged; only the unbound and failure cases
            // map to STATUS_NO_SUPPORT.
            printer.updatePrinterState()
        }.getOrElse { exception ->
            error(exception, "Sunmi printer update printer state failed")
            STATUS_NO_SUPPORT
        }
    }

    internal val timber = Timber.tag("SunmiPrinter")

    private fun checkService(service: SunmiPrinterService) {
        try {
            // Catching Throwable means any error leaves the state at PRINTER_NONE instead of
            // escaping the connect callback.
            printerState = if (InnerPrinterManager.getInstance().hasPrinter(service)){
                PRINTER_FOUND
            } else {
                PRINTER_NONE
            }
        } catch (e: Throwable) {
            timber.e(e, "Sunmi printer check failed")
            printerState = PRINTER_NONE
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal val innerPrinterCallback = object : InnerPrinterCallback() {
        override fun onConnected(service: SunmiPrinterService) {
            printerService = service
            checkService(service)
        }

        override fun onDisconnected() {
            printerService = null
            printerState = PRINTER_LOST
        }
    }

    internal fun initService(context: Context) {
        if (printerState != PRINTER_LOST) {
            return
        }
        runCatching {
            InnerPrinterManager.getInstance().run {
                // A false return means the bind was refused, so the state leaves PRINTER_LOST.
                if (!bindService(context, innerPrinterCallback)) {
                    printerState = PRINTER_NONE
                }
            }
        }.onFailure {
            timber.e(it, "Sunmi printer service initialization failed")
        }
    }

    internal fun destroyService(context: Context) {
        // Unbinding happens only while a service is held; otherwise the call does nothing.
        withService {
            runCatching {
                InnerPrinterManager.getInstance().run {
                    unBindService(context, innerPrinterCallback)
                    printerService = null
                    printerState = PRINTER_LOST
                }
            }.onFailure {
                timber.w(it, "Sunmi printer destruction failed")
            }
        }
    }

    internal fun withService(block: (SunmiPrinterService) -> Unit) =
        withService(Unit, block)

    /**
     * For example, printerPaper passes PAPER_UNKNOWN, so with no service it returns 0 without
     * running the query.
     */
    internal fun <T> withService(defaultValue: T, block: (SunmiPrinterService) -> T): T =
        printerService.let { service -> if (service == null) defaultValue else block(service) }

    fun error(throwable: Throwable, message: String) = timber.e(throwable, message)

}
