/*
 * Forwards each message the page writes to its JavaScript console into Timber under the Kiosk tag,
 * choosing the log priority from the message level.
 */
package com.melbetix.kiosk

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import timber.log.Timber

/**
 * Kiosk [WebChromeClient] implementation, only captures console messages and logs them.
 */
internal class KioskWebChromeClient : WebChromeClient() {

    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        // Takes one of Timber's logging functions and calls it with the line number, message text
        // and source id, in LOG_FORMAT order.
        val log: ((String, Any?, Any?, Any?) -> Unit) -> Unit = {
            it(LOG_FORMAT, message.lineNumber(), message.message(), message.sourceId())
        }
        Timber.tag("Kiosk")
            .apply {
                // DEBUG, ERROR and WARNING map to the matching priorities, and every other level
                // goes to info.
                when (message.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> log(::d)
                    ConsoleMessage.MessageLevel.ERROR -> log(::e)
                    ConsoleMessage.MessageLevel.WARNING -> log(::w)
                    else -> log(::i)
                }
            }

        // Returning true tells the WebView that the client has handled the message.
        return true
    }

    companion object {
        private const val LOG_FORMAT = "Line[%s] - %s\n%s"
    }
}
