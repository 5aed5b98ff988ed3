/*
 * Keeps the terminal's print jobs in a list and answers each print command with a D0 status
 * packet. openPrint appends a new buffer, receivePrint adds text to the last one, and finishPrint
 * closes or discards it. flushPrints later emits closed buffers as print events and removes them.
 * Every reply reports the configured line buffer size less the lines held by all buffers.
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.EventData
import com.melbetix.terminal.ecreft.PrintData
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.PrintBuffer
import com.melbetix.terminal.ecreft.protocol.PrintState
import com.melbetix.terminal.ecreft.protocol.getNumericAsBoolean
import com.melbetix.terminal.ecreft.protocol.getTextVariable

import dev.shreyaspatil.livestream.LiveStream

internal class PrintPacketFactory(private val config: Config) {

    /**
     * Ordered oldest first; closed buffers stay here until flushPrints, so they keep counting
     * against availableBufferSize.
     */
    private val printBuffer: MutableList<PrintBuffer> = ArrayList()

    fun printStatus(packet: Packet): Packet = PacketType.D0.getPacketParams(
        packet.token,
        0,
        if (printBuffer.lastOrNull()?.state == PrintState.OPEN) 1 else 0, // 1 if a print request is open
        availableBufferSize,
        emptyList<Any>()
    ).let { Packet(it) }

    fun openPrint(packet: Packet): Packet {
        // If the last buffer is still open, the reply is 1 and 0 and no buffer is added; otherwise
        // a new buffer is appended and the reply is 0 and 1.
        val result = if (printBuffer.lastOrNull()?.state == PrintState.OPEN)
            1 to 0
        else
            0 to 1.also { printBuffer.add(PrintBuffer()) }

        return PacketType.D0.getPacketParams(
            packet.token,
            result.first, // 1 if the print request was already open
            result.second, // 1 if the print request was opened by this packet
            availableBufferSize,
            emptyList<Any>()
        ).let { Packet(it) }
    }

    fun receivePrint(packet: Packet): Packet {
        // Without an open last buffer the text is dropped, and the flags 1 and 0 report that.
        val result = if (printBuffer.lastOrNull()?.state == PrintState.OPEN) {
            printBuffer.last().add(packet.getTextVariable("PortionOfDataForPrinting"))
            0 to 1
        } else 1 to 0

        return PacketType.D0.getPacketParams(
            packet.token,
            result.first,
            result.second,
            availableBufferSize,
            emptyList<Any>()
        ).let { Packet(it) }
    }

    fun finishPrint(packet: Packet): Packet {
        val result = if (printBuffer.lastOrNull()?.state == PrintState.OPEN) {
            // A cancel removes the open buffer together with its text, freeing its lines;
            // otherwise the buffer is closed and waits for flushPrints.
            if (packet.getNumericAsBoolean("PrintingCancellationCommand")) {
                printBuffer.remove(printBuffer.last())
            } else printBuffer.last().state = PrintState.CLOSED
            0 to 1
        } else 1 to 0

        return PacketType.D0.getPacketParams(
            packet.token,
            result.first,
            result.second,
            availableBufferSize,
            emptyList<Any>()
        ).let { Packet(it) }
    }

    fun flushPrints(liveStream: LiveStream<EventData>) {
        // emit closed prints in the order they were added
        printBuffer
            .filter { it.state == PrintState.CLOSED }
            .forEach {
                liveStream.set("print", PrintData(it.lines()))
                // forEach walks the separate list made by filter, so removing from printBuffer
                // here does not disturb the loop.
                printBuffer.remove(it)
            }
    }

    /**
     * Example: with lineBufferSize 100 and buffers holding 30 and 20 lines, this gives 50; it is
     * recomputed on every read.
     */
    private val availableBufferSize: Int
        get() = config.device.lineBufferSize - printBuffer.map { it.size() }.sum()
}
