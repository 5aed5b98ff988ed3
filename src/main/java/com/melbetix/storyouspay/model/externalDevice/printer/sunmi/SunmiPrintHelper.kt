/*
 * Wraps individual printer commands around the shared SunmiPrintService object. Each call runs
 * only while the service is bound and passes a null callback. Any failure is logged through the
 * service instead of being rethrown. printBitmap alone reports an outcome: it returns false both
 * when the call throws and when no service is bound.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.graphics.Bitmap
import android.os.RemoteException

internal class SunmiPrintHelper(
        private val service: SunmiPrintService
) {

    /**
     * Delegates to the service, so it reads STATUS_NO_SUPPORT while unbound or when the query
     * fails.
     */
    val printerStatus get() = service.printerStatus

    fun cutPaper() {
        service.withService {
            // The failure is only logged, so the caller gets no signal that the cut did not
            // happen.
            runCatching { it.cutPaper(null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer cut paper failed")
            }
        }
    }

    fun initPrinter() {
        service.withService {
            runCatching { it.printerInit(null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer initialization failed")
            }
        }
    }

    @Throws(RemoteException::class)
    fun printLine() {
        service.withService {
            // Feeds exactly one line; errors are caught here, so nothing reaches the caller.
            runCatching { it.lineWrap(1, null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer new line failed")
            }
        }
    }

    fun setFontSize(size: Float) {
        service.withService {
            runCatching { it.setFontSize(size, null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer setting font size failed")
            }
        }
    }

    fun printText(content: String) {
        service.withService {
            runCatching { it.printText(content, null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer print text failed: $content")
            }
        }
    }

    /**
     * The false default covers the unbound case, so a caller cannot tell it apart from a failed
     * print.
     */
    fun printBitmap(bitmap: Bitmap) = service.withService(false) {
        runCatching {
            it.printBitmap(bitmap, null)
            true
        }.getOrElse { exception ->
            service.error(exception, "Sunmi printer bitmap print failed")
            false
        }
    }

    fun openCashBox() {
        service.withService {
            runCatching { it.openDrawer(null) }.onFailure { exception ->
                service.error(exception, "Sunmi printer open cashbox failed")
            }
        }
    }
}
