/*
 * Accepts WebSocket connections on the given port, keeps a list of the open ones, and sends text
 * to those whose handshake URI matches a channel. Each connection comes from the injected factory
 * with this server as its listener. Its onOpen adds it to the shared list and its onClose removes
 * it. publishMessage reads that same list. The default sockets only unmask incoming frames and log
 * I/O errors.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

import timber.log.Timber

class WebSocketServer(
        port: Int, private val webSocketFactory: WebSocketFactory = MyWebSocketFactory()
) : NanoWSD(port), WebSocketPublisher, WebSocketListener {
    /**
     * Copy-on-write, so publishMessage iterates over a snapshot and sockets can open or close
     * during a broadcast without breaking the loop.
     */
    private val openedWebSockets: MutableList<WebSocketFactory.WebSocket> = CopyOnWriteArrayList()

    /** Factory for the Creation of the WebSocket get from the [WebSocketFactory] interface  */
    override fun openWebSocket(handshake: NanoHTTPD.IHTTPSession): NanoWSD.WebSocket {
        return webSocketFactory.create(handshake, this)
    }

    /** Broadcast the message parameter to all websockets on the provided channel.  */
    override suspend fun publishMessage(channel: String, message: String) {
        // The channel must equal the handshake URI exactly: "/events" reaches sockets opened on
        // "/events" but not on "/events/1". With no match, nothing is sent.
        openedWebSockets.filter { ws -> channel == ws.handshakeRequest.uri }.forEach { webSocket ->
            webSocket.sendMessage(message)
        }
    }

    override fun webSocketOpened(webSocket: WebSocketFactory.WebSocket) {
        openedWebSockets.add(webSocket)
    }

    override fun webSocketClosed(webSocket: WebSocketFactory.WebSocket) {
        openedWebSockets.remove(webSocket)
    }

    /** WebSocketFactory that creates a [NanoWSD.WebSocket] that can send messages. */
    private class MyWebSocketFactory : WebSocketFactory {
        override fun create(handshake: NanoHTTPD.IHTTPSession, webSocketListener: WebSocketListener): WebSocketFactory.WebSocket {
            return MyWebSocket(handshake, webSocketListener)
        }

        private class MyWebSocket(handshakeRequest: NanoHTTPD.IHTTPSession, private val server: WebSocketListener) : WebSocketFactory.WebSocket(handshakeRequest) {
            override fun onOpen() {
                Timber.tag("HttpServer").i("websocket open")
                // Registration happens on open rather than in create, so a socket joins broadcasts
                // only once it is open.
                server.webSocketOpened(this)
            }

            override fun onClose(code: NanoWSD.WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
                // A second close for the same socket is harmless, because remove just returns
                // false.
                server.webSocketClosed(this)
            }

            override fun onMessage(message: NanoWSD.WebSocketFrame) {
                try {
                    message.setUnmasked()
                } catch (e: IOException) {
                    Timber.tag("HttpServer").e(e, "Could not receive message")
                }

            }

            override fun onPong(pong: NanoWSD.WebSocketFrame) {
            }

            override fun onException(exception: IOException) {
                Timber.tag("HttpServer").e(exception, "exception occured")
            }

            override fun sendMessage(message: String) {
                try {
                    // The whole string goes out as a single final text frame (fin = true).
                    this.sendFrame(NanoWSD.WebSocketFrame(NanoWSD.WebSocketFrame.OpCode.Text, true, message))
                } catch (e: IOException) {
                    Timber.tag("HttpServer").e(e, "websocket could not send message")
                    // Calling onClose here removes the failing socket from the broadcast list.
                    onClose(NanoWSD.WebSocketFrame.CloseCode.AbnormalClosure, e.message, false)
                }

            }
        }

    }
}
