/*
 * Sends a raw byte job to a network printer over the LPD protocol on port 515 and maps the outcome
 * to a PrintResult code. print first checks the fiscalizer, then opens a socket with connect and
 * read timeouts and hands it to printData. printData runs three steps in order: queue selection,
 * data-file header, then data. verifyResponse must read a zero acknowledgement byte after each
 * step. Job ids come from a counter shared by all instances and guarded in the companion object.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import timber.log.Timber

class LPRPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter,
    private val hostname: String
) : PrintWriter<ByteArray>(context, task, device) {

    /**
     * Drawn once when the writer is built, so every print call on the same instance sends the same
     * three-digit id.
     */
    private val printJobId: String = getAndIncreaseJobId()
    private val user = "user"
    private val queueName = "default"

    override suspend fun print(data: ByteArray): PrintResult {
        val fiscalizer = availableFiscalizerBlockingCatching(context)
        if (fiscalizer.isFailure && printTask.mustBeFiscalized()) {
            timber.w("Print unverified: fiscalizer result was failure (${fiscalizer.exceptionOrNull()?.message})")
            // No socket is opened here, and the code matches the one printData returns for
            // failures before the printer accepted data.
            return PrintResult(441)
        }
        val socketResult = try {
            // use closes the socket whether printData returns or throws.
            val result = Socket().use { socket ->
                socket.soTimeout = READ_TIMEOUT
                socket.connect(InetSocketAddress(hostname, LPR_PORT), CONNECT_TIMEOUT)
                printData(socket, data)
            }
            // The fiscalizer only hears about jobs the printer fully acknowledged, and it receives
            // the same raw bytes.
            if (result.state == 200) {
                fiscalizer.getOrNull()?.onPrint(data, printTask.printId)
            }
            result
        } catch (e: Throwable) {
            timber.e(e, "Error when connecting to printer")
            return PrintResult(441)
        }
        return socketResult
    }

    private fun printData(socket: Socket, bs: ByteArray): PrintResult {
        // set once the printer has accepted the data transfer, so a later failure may have printed partially
        var succeeded = false
        return try {
            // For example, a 120-byte job with id 007 gives "120 dfA007user\n", so the size always
            // matches what is written below.
            val controlData = bs.size.toString() + " dfA" + printJobId + user + "\n"
            val inputStream = DataInputStream(socket.inputStream)
            val outStream = DataOutputStream(socket.outputStream)
            outStream.write(CMD_PRINTER_JOB)
            outStream.writeBytes("$queueName\n")
            outStream.flush()
            // Nothing else is sent until the printer answers this command with a zero byte.
            verifyResponse(inputStream) { e -> "Error ($e) on start printing $printJobId" }
            outStream.write(SUB_CMD_SEND_DATA)
            outStream.writeBytes(controlData)
            outStream.flush()
            verifyResponse(inputStream) { "Error ($it) on start sending print data $printJobId" }
            succeeded = true
            outStream.write(bs)
            // A trailing zero byte closes the data file, and the printer then acknowledges the
            // whole transfer.
            outStream.writeByte(SENDING_FINISHED)
            outStream.flush()
            verifyResponse(inputStream) { "Error ($it) after sending print data $printJobId" }
            PrintResult(200)
        } catch (e: Throwable) {
            timber.e(e, "Printing $printJobId failed on queue $queueName")
            if (succeeded) {
                PrintResult(442)
            } else {
                PrintResult(441)
            }
        }
    }

    @Throws(IOException::class)
    private fun verifyResponse(inputStream: DataInputStream, onError: (Int) -> String) {
        // A silent printer raises a SocketTimeoutException after READ_TIMEOUT, and a closed stream
        // raises an EOFException; printData catches both.
        val code = inputStream.readByte().toInt()
        if (code != 0) {
            throw IOException(onError(code))
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT = 5_000 // 5 seconds
        private const val READ_TIMEOUT = 10_000 // 10 seconds
        private const val LPR_PORT = 515
        private const val CMD_PRINTER_JOB = 2
        private const val SUB_CMD_SEND_DATA = 3
        private const val SENDING_FINISHED = 0

        private const val MAX_JOB_ID = 1000
        private var nextJobId: Int = 0

        private val timber get() = Timber.tag("LPR Print")

        /**
         * Synchronized on the companion, so writers built at the same time never take the same
         * value.
         */
        @Synchronized
        private fun getAndIncreaseJobId(): String {
            val jobId = nextJobId++
            if (nextJobId >= MAX_JOB_ID) {
                nextJobId = 0
            }
            // Values wrap after 999, so ids run "000", "001" through "999" and then start again at
            // "000".
            return String.format("%03d", jobId)
        }
    }
}
