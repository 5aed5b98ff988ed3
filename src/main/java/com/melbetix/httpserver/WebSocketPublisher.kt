/*
 * Suspending publish of a message to a named websocket channel.
 */
package com.melbetix.httpserver

interface WebSocketPublisher {
    suspend fun publishMessage(channel: String, message: String)
}
