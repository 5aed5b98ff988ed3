package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import com.pax.dal.IScannerHw
import com.pax.dal.exceptions.EScannerHwDevException
import com.pax.dal.exceptions.ScannerHwDevException
import com.pax.neptunelite.api.NeptuneLiteUser
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * Class that runs async scanner read, until a code is read, [stop] is called or it is cancelled.
 *
 * Read codes are emitted to [result]
 *
 */
class PaxBarcodeScanner(context: Context) : CoroutineScope by CoroutineProviderScope() {

    private var waitJob: Job? = null

    private val _result = MutableSharedFlow<String>()
    /**
     * flow with each emitted scan code. Duplicates are allowed, and must be debounced externally.
     */
    val result = _result.asSharedFlow()

    /**
     * Null if the PAX device layer cannot be obtained. The failure is logged and not rethrown.
     */
    private val scannerHw: IScannerHw? = runCatching {
        NeptuneLiteUser.getInstance().getDal(context).scannerHw
    }.onFailure { Timber.e("Failed to get pax scanner ${it.message}") }
        .getOrNull()

    /**
     * False when the hardware is missing or its barcodeMap call throws or returns null.
     */
    val isAvailable = scannerHw?.let { runCatching { it.barcodeMap }.getOrNull() } != null

    val isRunning get() = waitJob?.isActive ?: false

    fun waitForResult() {
        if (!isAvailable) return
        // Stops the hardware and cancels any earlier job. The new job joins that earlier job
        // first, so two reads never overlap.
        stop()
        val prevJob = waitJob
        waitJob = launch(getProvider().IO) {
            prevJob?.join()
            // A failed open is ignored, and the read below then reports the error.
            scannerHw?.let { runCatching {it.open()} }
            do { // keep reading while the scanner only times out
                ensureActive()
                val timeOutHit = scannerHw?.run {
                    try {
                        val level = read(READ_TIMEOUT).content
                        if (level != null) {
                            withContext(getProvider().IO) {
                                _result.emit(level)
                            }
                        }
                        // A successful read ends the loop, even if its content was null.
                        return@run false
                    } catch (t: Throwable) {
                        val err = (t as? ScannerHwDevException)?.errCode
                        if (t !is CancellationException && err != SCANNER_ERR_TIMEOUT && err != SCANNER_ERR_STOPPED) {
                            Timber.e(t, "Pax scanner error")
                        }
                        // Only a timeout keeps the loop going. A user stop, cancellation (err is
                        // null) or any other error ends it.
                        return@run err == SCANNER_ERR_TIMEOUT
                    }
                } ?: false

                // debounce cooldown between reads
                delay(SCAN_DEBOUNCE_DELAY)
            } while (waitJob?.isActive == true && timeOutHit) //repeat only while the job is active and the last read timed out
            // Also releases the hardware when the loop ends by itself, for example after a code is
            // read.
            stop()
        }
    }

    fun stop() {
        if (isAvailable) {
            // both of this calls may throw if already stopped
            runCatching { scannerHw?.stop() }
            // Stop comes before close, and each runs even if the other throws.
            runCatching { scannerHw?.close() }
        }
        waitJob?.cancel()
    }

    companion object {
        private val SCANNER_ERR_TIMEOUT = EScannerHwDevException.SCANNER_HW_ERR_OUT_OF_TIME.errCodeFromBasement
        private val SCANNER_ERR_STOPPED = EScannerHwDevException.SCANNER_HW_ERR_USER_STOP_OP.errCodeFromBasement

        //how long to wait (max) for scanner before read is stopped
        private const val READ_TIMEOUT = 10000

        //how long to wait for each "loop run" after scan
        private const val SCAN_DEBOUNCE_DELAY = 2000L
    }

}
