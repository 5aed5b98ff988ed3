/*
 * Wraps the PAX DAL printer, cash drawer and terminal info behind plain methods. The DAL is
 * fetched lazily on first use. Most print calls first run initPrinter, which sets the gray level
 * and initialises the printer once; a failed attempt leaves the flag false, so the next call tries
 * again. Status, cut mode and terminal model fall back to PRINTER_MALFUNCTIONS, CUT_MODE_NONE and
 * null when the DAL throws, while step, printStr, setFont and openCashDrawer let exceptions reach
 * the caller.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.pax

import android.content.Context
import android.graphics.Bitmap

import com.pax.dal.IDAL
import com.pax.dal.IPrinter
import com.pax.dal.entity.EFontTypeAscii
import com.pax.dal.entity.EFontTypeExtCode
import com.pax.dal.entity.ETermInfoKey
import com.pax.neptunelite.api.NeptuneLiteUser

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking

import sk.lorvolor.posservice.printing.PrintingResult

import timber.log.Timber

class PaxPrinter(context: Context) {
    /**
     * Set only after both setGray and init succeed.
     */
    private var initialized = false

    private val dal: IDAL by lazy {
        NeptuneLiteUser.getInstance().getDal(context)
    }

    private fun initPrinter() {
        if (initialized) return
        try {
            dal.printer.setGray(GRAY_LEVEL)
            dal.printer.init()
            initialized = true
        } catch (e: Throwable) {
            Timber.e(e, "PAX Error init printer")
        }
    }

    /**
     * Read once; if the read fails, the value stays CUT_MODE_NONE for the life of this object.
     */
    val cutMode: Int by lazy {
        try {
            dal.printer.cutMode
        } catch (e: Throwable) {
            CUT_MODE_NONE
        }
    }

    val status: PrintingResult
        get() = try {
            PrintingResult.getByStatusCode(dal.printer.status)
        } catch (e: Throwable) {
            Timber.e(e, "PAX Error getting printer status")
            PrintingResult.PRINTER_MALFUNCTIONS
        }

    /**
     * Every result except PRINTER_MALFUNCTIONS counts as available, not only OK.
     */
    val isAvailable get() = status != PrintingResult.PRINTER_MALFUNCTIONS

    fun step(newLineSize: Int) {
        initPrinter()
        return dal.printer.step(newLineSize)
    }

    @Throws(InterruptedException::class)
    fun printBitmapWithCutter(bitmap: Bitmap) {
        initPrinter()
        // Blocks the calling thread until the listener fires; onError resumes with an exception
        // carrying the printer error code.
        runBlocking {
            suspendCoroutine { cont ->
                dal.printer.print(
                    bitmap,
                    cutMode.let {
                        when (it) {
                            CUT_MODE_NONE -> -1
                            CUT_MODE_PARTIAL -> 1
                            else -> 0
                        }
                    },
                    object : IPrinter.IPinterListener {
                        override fun onSucc() {
                            cont.resume(value = Unit)
                        }

                        override fun onError(errorCode: Int) {
                            cont.resumeWithException(IllegalStateException("PAX print error $errorCode"))
                        }
                    }
                )
            }
        }
    }

    fun printBitmapNoCutter(bitmap: Bitmap) {
        initPrinter()
        // Unlike printBitmapWithCutter, no listener is awaited, so the method returns as soon as
        // printBitmap returns.
        runBlocking { dal.printer.printBitmap(bitmap) }
    }

    fun start() {
        initPrinter()
        try {
            // start and then init are called on the DAL printer; an exception from either is only
            // logged.
            dal.printer.start()
            dal.printer.init()
        } catch (e: Throwable) {
            Timber.e(e, "PAX Error start printer")
        }
    }

    fun cutPaper() {
        initPrinter()
        try {
            dal.printer.cutPaper(0)
        } catch (e: Throwable) {
            // a failed cut is ignored
        }
    }

    fun openCashDrawer() = dal.cashDrawer.open()

    val terminalModel: String?
        get() = try {
            // The cast sits inside the try, so a missing entry or a non-String value, which throws
            // ClassCastException, yields null like a failed lookup.
            dal.sys.termInfo.get(ETermInfoKey.MODEL) as String?
        } catch (e: Throwable) {
            Timber.e(e, "PAX Error getting terminal model")
            null
        }

    fun printStr(text: String, charset: String?) {
        initPrinter()
        dal.printer.printStr(text, charset)
    }

    fun setFont(ascii: EFontTypeAscii, extended: EFontTypeExtCode) {
        // There is no initPrinter call here, unlike in the print methods.
        dal.printer.fontSet(ascii, extended)
    }

    companion object {
        const val CUT_MODE_FULL = 0
        const val CUT_MODE_PARTIAL = 1
        const val CUT_MODE_BOTH = 2
        const val CUT_MODE_NONE = -1
        private const val GRAY_LEVEL = 500
    }
}
