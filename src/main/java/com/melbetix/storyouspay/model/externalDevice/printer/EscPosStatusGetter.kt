/*
 * Queries an ESC/POS printer for its status and maps the replies onto a StarPrinterStatus. One
 * connection is opened, the printer is reset with ESC @, and then four one-byte status queries are
 * sent in a fixed order, each of which succeeds or fails on its own. If opening or the reset
 * fails, the result is null. If no query is answered, an offline status is returned; otherwise the
 * answered bytes set the cover, cutter, error and paper flags.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.print.io.EscPosCmd
import com.melbetix.storyouspay.print.io.PrinterIO
import okhttp3.internal.and
import timber.log.Timber

/**
 * Implements PrinterStatusGetter over a PrinterIO, and getStatus ignores its params.
 */
class EscPosStatusGetter(
    private val printerIO: PrinterIO
) : PrinterStatusGetter {
    /**
     * Validate printer status using minimal status request command sequence:
     * 1) ESC POS: Transmit offline cause status [DLE EOT 2]
     * 2) ESC POS: Transmit error cause status
     * 3) TM: Transmit paper roll sensor status
     * 4) TM: Transmit paper sensor status (simple)
     */
    override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? = checkStatus()

    /**
     * The replies go into local vars assigned inside the use block. A failed query leaves its var
     * null without stopping the others, while an exception from open or the reset write skips
     * every query and makes the method return null.
     */
    private suspend fun checkStatus(): StarPrinterStatus? {
        var offlineCauseStatus: Byte? = null
        var errorCauseStatus: Byte? = null
        var rollPaperStatus: Byte? = null
        var simplePaperStatus: Byte? = null
        return runCatching {
            // use closes the connection even when a write throws.
            printerIO.open().use { pio ->
                pio.write(initPrinter)
                offlineCauseStatus = pio.queryCommand(getOfflineCauseStatus)
                errorCauseStatus = pio.queryCommand(getErrorCauseStatus)
                rollPaperStatus = pio.queryCommand(getRollPaperStatus)
                simplePaperStatus = pio.queryCommand(getSimplePaperStatus)
            }
        }.onFailure {
            timber.e("Failed to connect to check printer status: ${it::class.simpleName} ${it.message}")
        }.run {
            getOrNull()?.let {
                // no status query answered: the printer is reported as busy
                if (listOf(offlineCauseStatus, errorCauseStatus, rollPaperStatus, simplePaperStatus).all { it == null }) {
                    busyStatus()
                } else {
                    errorStatusOf(
                        offlineCauseStatus, errorCauseStatus, rollPaperStatus, simplePaperStatus
                    )
                }
            }
        }
    }

    private fun busyStatus() = StarPrinterStatus().apply {
        offline = true
    }

    private fun errorStatusOf(
        offlineCauseStatus: Byte?,
        errorCauseStatus: Byte?,
        rollPaperStatus: Byte?,
        simplePaperStatus: Byte?
    ) = StarPrinterStatus().apply {
        // Both offline-cause flags come from one byte, so a reply of 0b00100100 sets coverOpen and
        // receiptPaperEmpty.
        offlineCauseStatus?.let { value ->
            coverOpen = value.and(COVER_STATE) != 0
            receiptPaperEmpty = value and PAPER_END != 0
        }
        errorCauseStatus?.let { value ->
            cutterError = value.and(AUTO_CUTTER_ERROR) != 0
            unrecoverableError = value and NON_RECOVERABLE_ERROR != 0
        }
        rollPaperStatus?.let {
            receiptPaperNearEmptyInner = it and PAPER_NEAR_END != 0
            // OR keeps a paper end already seen in the offline-cause byte, and a roll reply of
            // 0b01000000 also sets it.
            receiptPaperEmpty = receiptPaperEmpty || it and PAPER_NOT_PRESENT != 0
        }
        // The simple paper sensor is read only when the roll sensor gave no answer, so it never
        // overrides roll results.
        simplePaperStatus.takeIf { rollPaperStatus == null }?.let {
            receiptPaperNearEmptyInner = it and SIMPLE_PAPER_NEAR_END != 0
            receiptPaperEmpty = receiptPaperEmpty || it and SIMPLE_PAPER_NOT_PRESENT != 0
        }
    }

    /**
     * Sends one command and reads a single reply byte, and any exception from the write or the
     * read becomes null.
     */
    private suspend fun PrinterIO.queryCommand(command: ByteArray) = runCatching {
        write(command)
        readByte(READ_TIMEOUT).toByte()
    }.getOrNull()

    private val timber get() = Timber.tag("ESC POS status")

    private val initPrinter
            get() = EscPosCmd.ESC_AT

    private val getOfflineCauseStatus
            get() = EscPosCmd.DLE_EOT_2

    private val getErrorCauseStatus
            get() = EscPosCmd.DLE_EOT_3

    private val getRollPaperStatus
            get() = EscPosCmd.DLE_EOT_4

    private val getSimplePaperStatus
            get() = EscPosCmd.GS_r_1

    companion object {
        private const val COVER_STATE = 0b00000100
        private const val PAPER_END = 0b00100000
        private const val AUTO_CUTTER_ERROR = 0b00001000
        /**
         * This is the same bit as PAPER_END, but it is tested in the error-cause byte.
         */
        private const val NON_RECOVERABLE_ERROR = 0b00100000

        /**
         * Either bit counts as near end, e.g. a reply of 0b00000100 sets it.
         */
        private const val PAPER_NEAR_END = 0b00001100
        private const val PAPER_NOT_PRESENT = 0b01100000

        private const val SIMPLE_PAPER_NEAR_END = 0b0000_0011
        private const val SIMPLE_PAPER_NOT_PRESENT = 0b00001100

        private const val READ_TIMEOUT = 1500
    }

}
