/*
 * Serves the kitchen screen: it maps each URL path to the handler class that serves it and pushes
 * messages to web-socket clients. The publisher is kept only after setWebSocketPublisher is
 * called, and sendMessage relies on it. Messages sent before then are dropped.
 */
package com.melbetix.httpserver.kitchenscreen

import com.melbetix.httpserver.NotImplementedHandler
import com.melbetix.httpserver.ServerModule
import com.melbetix.httpserver.WebSocketPublisher
import java.util.logging.Logger

class KitchenScreenModule(val dataProvider: DataProvider) : ServerModule {

    override val useSsl = false

    override val useWebSocket = true

    /**
     * The getter runs on every access, but Logger.getLogger returns the same logger for the same
     * name each time.
     */
    val logger: Logger
        get() = Logger.getLogger(KitchenScreenModule::class.qualifiedName)

    /**
     * Stays null until setWebSocketPublisher is called.
     */
    private var publisher: WebSocketPublisher? = null

    /**
     * The getter builds a new map on each read. Each path is listed with and without a trailing
     * slash so that both spellings reach the same handler.
     */
    override val routes: Map<String, Class<out NotImplementedHandler>>
        get() = mapOf(
                "/favicon.ico" to NotImplementedHandler::class.java,
                "/kitchen" to KitchenScreenDefaultHandler::class.java,
                "/kitchen/" to KitchenScreenDefaultHandler::class.java,
                "/kitchen/data" to KitchenScreenDataHandler::class.java,
                "/kitchen/data/" to KitchenScreenDataHandler::class.java,
                "/kitchen/history" to KitchenScreenHistoryHandler::class.java,
                "/kitchen/history/" to KitchenScreenHistoryHandler::class.java,
                "/kitchen-ping" to KitchenScreenPingHandler::class.java,
                "/kitchen-ping/" to KitchenScreenPingHandler::class.java,
                "/kitchen/ping" to KitchenScreenPingHandler::class.java,
                "/kitchen/ping/" to KitchenScreenPingHandler::class.java,
                "/kitchen/ready" to OrderReadyHandler::class.java,
                "/kitchen/ready/" to OrderReadyHandler::class.java,
                "/kitchen/jquery.js" to AssetHandler::class.java,
                "/kitchen/scripts.js" to AssetHandler::class.java,
                "/kitchen/styles.css" to AssetHandler::class.java,
                "/kitchen/logo.svg" to AssetHandler::class.java,
                "/kitchen/history-icon.svg" to AssetHandler::class.java,
                "/kitchen/vue.js" to AssetHandler::class.java,
                "/kitchen/vuex.js" to AssetHandler::class.java,
                "/kitchen/vue-resource.js" to AssetHandler::class.java
        )

    override fun setWebSocketPublisher(publisher: WebSocketPublisher) {
        this.publisher = publisher
    }

    /**
     * Publishes to the "/kitchen/stream/" channel. The safe call turns this into a no-op while no
     * publisher is set.
     */
    suspend fun sendMessage(message: String){
        publisher?.publishMessage("/kitchen/stream/", message)
    }
}
