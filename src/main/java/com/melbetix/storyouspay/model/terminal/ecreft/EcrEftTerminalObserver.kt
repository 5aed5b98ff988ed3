/*
 * Opens a network connection to an ECR/EFT terminal on construction and relays the terminal's
 * "info", "print" and "input" live-stream events to a PosCallBack. Info messages become progress
 * text joined by newlines, print jobs become one ticket string, and input requests trigger ticket
 * printing before reaching the supplied handler. Properties initialise in declaration order, so
 * the connection and terminal exist before the three subscriptions are made, and close() undoes
 * them and clears running.
 */
package com.melbetix.storyouspay.model.terminal.ecreft

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.DeviceConfig
import com.melbetix.terminal.ecreft.EcrEftTerminal
import com.melbetix.terminal.ecreft.EventData
import com.melbetix.terminal.ecreft.InfoData
import com.melbetix.terminal.ecreft.InputRequestData
import com.melbetix.terminal.ecreft.PrintData
import com.melbetix.terminal.ecreft.io.NetworkIO
import com.melbetix.terminal.ecreft.protocol.PrintLineText
import com.melbetix.terminal.ecreft.subscribe as subscribeEvents
import dev.shreyaspatil.livestream.LiveStream
import dev.shreyaspatil.livestream.StreamObserver
import java.io.Closeable

class EcrEftTerminalObserver(
    ipAddress: String,
    port: Int,
    deviceId: String,
    callback: PosCallBack,
    onInputRequest: (InputRequestData<*>) -> Unit
) : Closeable {

    @Suppress("MemberVisibilityCanBePrivate")
    val io = NetworkIO(ipAddress, port).open()

    val terminal = EcrEftTerminal(
        io,
        Config(
            detailedLogging = FeatureFlagging.isEnabled("posLogTerminalDetailed"),
            device = DeviceConfig(version = "3018.4", deviceId = deviceId, printWidth = 38)
        )
    )

    var running = true

    private val streamInfo = terminal.liveStream.subscribe<InfoData>("info") {
        callback.progress(it.message.joinToString("\n"))
    }

    private val streamPrint = terminal.liveStream.subscribe<PrintData>("print") { print ->
        callback.fullTicket(PosCallBack.TicketType.UNKNOWN, print.lines.joinToString("\n") {
            // Non-text lines still yield an empty line, and each text line gets a one-character
            // size prefix, so a width-2 "TOTAL" becomes "1TOTAL"; width or header wins over
            // height.
            if (it is PrintLineText)
                (when {
                    it.width > 1 || it.header -> '1' ///< Big-width
                    it.height > 1 -> '2'                 ///< Big-height
                    else -> '3'                          ///< Normal
                }) + it.text
            else ""
        }
        )
    }

    private val streamInput = terminal.liveStream.subscribe<InputRequestData<*>>("input") {
        // Pending tickets are printed before the input request is handed on.
        callback.printTickets()
        onInputRequest(it)
    }

    override fun close() {
        io.close()
        terminal.liveStream.unsubscribe(streamInfo)
        terminal.liveStream.unsubscribe(streamPrint)
        terminal.liveStream.unsubscribe(streamInput)
        running = false
    }

    /**
     * Shadows the library subscribe, imported as subscribeEvents, so this wrapper can still call
     * it after creating the channel.
     */
    private fun <T : EventData> LiveStream<EventData>.subscribe(
        channel: String,
        onEvent: (T) -> Unit
    ): StreamObserver<EventData> {
        set(channel, null) // Create a channel
        return subscribeEvents(channel, onEvent)
    }
}
