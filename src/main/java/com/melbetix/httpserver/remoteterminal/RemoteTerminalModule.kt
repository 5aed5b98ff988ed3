/*
 * Declares the routes of the remote terminal service. Page paths go to RemoteCommonDefaultHandler,
 * payment paths to RemoteTerminalDataHandler and display paths to RemoteDisplayDataHandler. The
 * handlers reach the constructor's dataProvider through this module. Web sockets are off and SSL
 * is on.
 */
package com.melbetix.httpserver.remoteterminal

import com.melbetix.httpserver.NotImplementedHandler
import com.melbetix.httpserver.ServerModule
import com.melbetix.httpserver.WebSocketPublisher
import java.util.logging.Logger

/**
 * Module to hold handlers for remote terminal service and embedded html pages.
 */
class RemoteTerminalModule(
    val dataProvider: DataProvider
) : ServerModule {

    companion object {
        /**
         * Prefix of every route except the favicon. RemoteCommonDefaultHandler also checks for it,
         * so "/remote/" serves display.html and "/remote/terminal/" serves terminal.html.
         */
        const val BASEURL = "/remote"
    }

    private lateinit var publisher: WebSocketPublisher

    override val useWebSocket: Boolean
        get() = false

    override val useSsl: Boolean = true

    val logger: Logger
        get() = Logger.getLogger(RemoteTerminalModule::class.java.name)

    /**
     * Each path is listed with and without a trailing slash. The handlers act only when the URI
     * ends in '/' and otherwise defer to the parent handler.
     */
    override val routes: Map<String, Class<out NotImplementedHandler>>
        get() = mapOf(
                Pair("/favicon.ico", NotImplementedHandler::class.java),
                Pair(BASEURL, RemoteCommonDefaultHandler::class.java),
                Pair("$BASEURL/", RemoteCommonDefaultHandler::class.java),
                Pair("$BASEURL/terminal", RemoteCommonDefaultHandler::class.java),
                Pair("$BASEURL/terminal/", RemoteCommonDefaultHandler::class.java),
                Pair("$BASEURL/terminal/payment", RemoteTerminalDataHandler::class.java),
                Pair("$BASEURL/terminal/payment/", RemoteTerminalDataHandler::class.java),
                Pair("$BASEURL/display", RemoteDisplayDataHandler::class.java),
                Pair("$BASEURL/display/", RemoteDisplayDataHandler::class.java)
        )

    override fun setWebSocketPublisher(publisher: WebSocketPublisher) {
        this.publisher = publisher
    }
}
