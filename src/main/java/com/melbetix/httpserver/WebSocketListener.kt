package com.melbetix.httpserver

interface WebSocketListener {

    /**
     * Is called when websocket is initialized and is ready to receive messages.
     *
     * @param webSocket client handler
     */
    fun webSocketOpened(webSocket: WebSocketFactory.WebSocket)

    /**
     * Is called when websocket is disconnected and should be closed.
     *
     * @param webSocket client handler
     */
    fun webSocketClosed(webSocket: WebSocketFactory.WebSocket)
}
