package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD

interface WebSocketFactory {

    fun create(handshake: NanoHTTPD.IHTTPSession, webSocketListener: WebSocketListener): WebSocket

    /**
     * WebSocket connection that can push messages to its client.
     */
    abstract class WebSocket(handshakeRequest: NanoHTTPD.IHTTPSession) : NanoWSD.WebSocket(handshakeRequest) {
        /**
         * Is called when message to sent to client.
         *
         * @param message message response
         */
        abstract fun sendMessage(message: String)
    }
}
