/*
 * Sends a raw byte array to a Star printer through StarIO. print opens a port from the port name
 * and settings and writes the data inside a checked block. It then releases the port and wraps the
 * status code in a PrintResult.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.starmicronics.stario.StarIOPort
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

class StarPrintWriter(context: Context, task: PrintTask, device: DevicePrinter, private val portName: String, private val  portSettings: String? = null): PrintWriter<ByteArray>(context, task, device) {

    companion object {
        private val SLEEP_TIME = 500.milliseconds
        private const val CONNECT_TIMEOUT = 10_000
    }

    override suspend fun print(data: ByteArray): PrintResult {
        // 441: printer could not be connected
        val port = connectPrinter()?: return PrintResult(441)
        val result = printData(port, data)
        // Release runs after every attempt because printData catches its own errors. Any error
        // from the release itself is ignored.
        runCatching { StarIOPort.releasePort(port) }
        return PrintResult(result)
    }

    // Returns 200 on success, 442 when the printer is offline or printing failed
    private suspend fun printData(port: StarIOPort, bill: ByteArray): Int = try {
        port.beginCheckedBlock()
        port.writePort(bill, 0, bill.size)
        // Gives the printer 500 ms before endCheckedBlock reads back its status.
        delay(SLEEP_TIME)
        if(port.endCheckedBlock().offline) 442 else 200

    }catch(e: Throwable){
        timber.e(e , "Failed to print")
        442
    }

    private fun connectPrinter(): StarIOPort?{
        return try {
            // The !! turns a null port into an exception, so the catch returns null and print
            // reports 441. The 10,000 connect timeout is passed straight to StarIO.
            StarIOPort.getPort(portName, portSettings, CONNECT_TIMEOUT, context)!!
        } catch (e: Throwable){
            timber.w("Failed to connect to printer ${e.message}")
            null
        }
    }
}
