package com.melbetix.httpserver

interface ServerModule {
    val routes: Map<String, Class<out NotImplementedHandler>>
    val useSsl: Boolean
    fun setWebSocketPublisher(publisher: WebSocketPublisher) {}

    /**
     * Returns true if this module uses WebSocket channels that publish messages using [WebSocketPublisher].
     */
    val useWebSocket: Boolean
}
