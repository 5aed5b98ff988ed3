/*
 * Opens a network connection to a payment terminal when constructed and relays the terminal's
 * event stream to a PosCallBack. Each event key gets its own observer: display messages become
 * progress text, print data becomes merchant or customer tickets after escape conversion, input
 * requests print tickets before reaching the caller, and errors go to crash logging. Properties
 * initialize in declaration order, so the connection and terminal exist before any observer
 * subscribes.
 */
package com.melbetix.storyouspay.model.terminal.gp

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.terminal.gpterminalslib.io.NetworkIO
import com.melbetix.terminal.gpterminalslib.standalone.Config
import com.melbetix.terminal.gpterminalslib.standalone.DisplayData
import com.melbetix.terminal.gpterminalslib.standalone.ErrorData
import com.melbetix.terminal.gpterminalslib.standalone.EventData
import com.melbetix.terminal.gpterminalslib.standalone.GPTerminal
import com.melbetix.terminal.gpterminalslib.standalone.InputRequestData
import com.melbetix.terminal.gpterminalslib.standalone.MessageType
import com.melbetix.terminal.gpterminalslib.standalone.PrintData
import com.melbetix.terminal.gpterminalslib.standalone.PrintType
import com.melbetix.terminal.gpterminalslib.standalone.subscribe as subscribeStream

import dev.shreyaspatil.livestream.LiveStream
import dev.shreyaspatil.livestream.StreamObserver

import java.io.Closeable
import java.io.IOException

class GpStandaloneTerminalObserver @Throws(IOException::class)
constructor(
    val ipAddress: String,
    val port: Int,
    posId: String,
    termId: String,
    callback: PosCallBack,
    stringTranslator: (Int)->String,
    onInputRequest: (InputRequestData) -> Unit,
) : Closeable {

    val io = NetworkIO(ipAddress, port).open()
    var running = true
    val terminal = GPTerminal(
        io = io,
        config = Config(
            posId,
            termId,
            detailedLogging = FeatureFlagging.isEnabled("posLogTerminalDetailed")
        ),
    )

    private val streamDisplay = subscribe<DisplayData>(terminal.liveStream, "display") {
        // Only terminal-originated text passes through untranslated; the two connection states are
        // mapped to localized strings.
        val translatedText = when (it.type) {
            MessageType.TERMINAL_MESSAGE -> it.text
            MessageType.CONNECTING -> stringTranslator(R.string.connecting)
            MessageType.CONNECTED -> stringTranslator(R.string.follow_terminal_intructions)
        }
        callback.progress(translatedText)
    }

    private val streamPrint = subscribe<PrintData>(terminal.liveStream, "print") {
        // Any print type other than MERCHANT is treated as a customer ticket.
        val type = when(it.type) {
            PrintType.MERCHANT -> PosCallBack.TicketType.MERCHANT
            else -> PosCallBack.TicketType.CUSTOMER
        }
        callback.fullTicket(type, unescapePrint(it.text))
    }

    private val streamInput = subscribe<InputRequestData>(terminal.liveStream, "input") {
        // Tickets already delivered through fullTicket are printed before the input request is
        // handed on.
        callback.printTickets()
        onInputRequest(it)
    }

    private val streamError = subscribe<ErrorData>(terminal.liveStream, "error") {
        CrashlyticsUtil.logException(it.throwable)
    }

    override fun close() {
        // The connection is closed first, then all four observers are detached, and running is
        // cleared last.
        io.close()
        terminal.liveStream.unsubscribe(streamDisplay)
        terminal.liveStream.unsubscribe(streamPrint)
        terminal.liveStream.unsubscribe(streamInput)
        terminal.liveStream.unsubscribe(streamError)
        running = false
    }

    // Converts the terminal's escape sequences (\n, \c, \b, \h, \e) into printer line prefixes.
    internal fun unescapePrint(text: String): String {
        return text
            .split("\\n")
            .map {
                val align = when {
                    it.contains("\\b") || it.contains("\\h") -> "1"
                    else -> "2"
                }
                val bold = when {
                    it.contains("\\c") -> "\u0001"
                    // Empty lines fall through to the same marker as \c lines.
                    it.length != 0 -> "\u0002"
                    else -> "\u0001"
                }
                // Only \c, \b and \h are stripped per line; \e survives until after joining.
                val lineWithoutEscapes = it.replace("\\\\[cbh]".toRegex(), "")
                align + bold + lineWithoutEscapes
            }
            .joinToString("\n").let {
                when {
                    // A \e anywhere removes every \e and suppresses the trailing newline that is
                    // otherwise appended.
                    it.contains("\\e") -> it.replace("\\e", "")
                    else -> it + "\n"
                }
            }
    }

    private inline fun <reified T: EventData>subscribe(liveStream: LiveStream<EventData>, key: String, noinline callback: (T) -> Unit): StreamObserver<EventData> {
        // Clears whatever value is held under the key before the typed callback subscribes to it.
        liveStream.set(key, null)
        return liveStream.subscribeStream(key, callback)
    }
}
