/*
 * Describes the customer display as a server module: a fixed table that maps URL paths to handler
 * classes, flags that ask for WebSocket and SSL, and the DataProvider the handlers read. Once a
 * publisher is set, sendMessage broadcasts to sockets opened on "/display/stream/". Until then,
 * publisher is null and sendMessage does nothing.
 */
package com.melbetix.httpserver.customerdisplay

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melbetix.httpserver.NotImplementedHandler
import com.melbetix.httpserver.ServerModule
import com.melbetix.httpserver.WebSocketPublisher

import java.util.logging.Logger

class CustomerDisplayModule(val dataProvider: DataProvider): ServerModule {

    val gson: Gson = GsonBuilder().create()

    private var publisher: WebSocketPublisher? = null

    /**
     * A new map is built on each read. Most paths appear both with and without a trailing slash
     * because the handlers branch on that slash: "/display/" serves the page, while "/display"
     * falls through to the base get.
     */
    override val routes: Map<String, Class<out NotImplementedHandler>>
        get() = mapOf(
                "/favicon.ico" to NotImplementedHandler::class.java,
                "/display" to DisplayHandler::class.java,
                "/display/" to DisplayHandler::class.java,
                "/display/data" to DisplayDataHandler::class.java,
                "/display/data/" to DisplayDataHandler::class.java,
                "/display-ping" to DisplayPingHandler::class.java,
                "/display-ping/" to DisplayPingHandler::class.java,
                "/display/ping" to DisplayPingHandler::class.java,
                "/display/ping/" to DisplayPingHandler::class.java,
                "/display/jquery.js" to AssetHandler::class.java,
                "/display/scripts.js" to AssetHandler::class.java,
                "/display/styles.css" to AssetHandler::class.java,
                "/display/logo.svg" to AssetHandler::class.java,
                "/display/tips" to TipsHandler::class.java,
                "/display/tips/" to TipsHandler::class.java,
                "/display/tip_options.css" to AssetHandler::class.java,
                "/display/touch_icon.svg" to AssetHandler::class.java,
                "/display/check_icon.svg" to AssetHandler::class.java
        )

    override val useWebSocket: Boolean = true

    override val useSsl: Boolean = true

    /**
     * Looked up by this class's name on every read.
     */
    val logger: Logger
        get() = Logger.getLogger(CustomerDisplayModule::class.java.name)


    override fun setWebSocketPublisher(publisher: WebSocketPublisher) {
        this.publisher = publisher
    }

    suspend fun sendMessage(message: String) {
        // The channel must equal the client's handshake URI exactly, trailing slash included.
        publisher?.publishMessage("/display/stream/", message)
    }
}
