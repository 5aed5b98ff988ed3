/*
 * Builds a plain HTTP listener, plus a secure one when any module asks for SSL, and routes every
 * module's paths onto them at construction. SSL modules get their handlers on the secure listener
 * and a redirect on the plain one. WebSocket modules receive the plain or secure WebSocket server
 * as their publisher, and flags set at that point decide which of those servers start and stop.
 * Call setSecureSocketFactory before start.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import java.security.KeyStore

class HttpServer(
    private val observer: HttpServerObserver,
    serverModules: List<ServerModule>,
    private val port: Int = 8080,
    private val securePort: Int = 8443,
    private val websocketsPort: Int = 9080,
    private val secureWebsocketsPort: Int = 9443
) {

    private val server = FixedRouterNanoHTTPD(port)
    /**
     * Null when no module uses SSL.
     */
    private val secureServer = if (serverModules.any { it.useSsl }) {
        FixedRouterNanoHTTPD(securePort)
    } else {
        null
    }
    private val websocketsServer: WebSocketServer by lazy { WebSocketServer(websocketsPort) }
    private val secureWebsocketsServer: WebSocketServer by lazy { WebSocketServer(secureWebsocketsPort) }

    /**
     * Set only in init; these decide which WebSocket server gets the SSL factory, starts and
     * stops.
     */
    private var startWebsockets = false
    private var startSecureWebsockets = false

    init {
        server.setNotFoundHandler(RouterNanoHTTPD.Error404UriHandler::class.java)
        secureServer?.setNotFoundHandler(RouterNanoHTTPD.Error404UriHandler::class.java)
        // Stored on a shared companion field, so with several instances the last one constructed
        // sets the redirect port for all.
        SslRedirectHandler.sslPort = securePort
        serverModules.forEach { serverModule ->
            serverModule.routes.forEach { route ->
                if (serverModule.useSsl) {
                    secureServer?.addRoute(route.key, route.value, observer, serverModule)
                    // The same path on the plain port answers with a redirect to the secure port.
                    server.addRoute(route.key, SslRedirectHandler::class.java, observer, serverModule)
                } else {
                    server.addRoute(route.key, route.value, observer, serverModule)
                }
            }
            if (serverModule.useWebSocket) {
                if (serverModule.useSsl) {
                    startSecureWebsockets = true
                    serverModule.setWebSocketPublisher(secureWebsocketsServer)
                } else {
                    startWebsockets = true
                    serverModule.setWebSocketPublisher(websocketsServer)
                }
            }
        }
    }

    fun setSecureSocketFactory(keyStore: KeyStore, password: String) {
        val factory = Utils.makeSSLFactory(keyStore, password, false)
        secureServer?.setServerSocketFactory(factory)
        secureWebsocketsServer.takeIf { startSecureWebsockets }?.setServerSocketFactory(factory)
    }

    fun start() {
        startServer(port, server, FixedRouterNanoHTTPD.SOCKET_TIMEOUT)
        if (secureServer != null) {
            startServer(securePort, secureServer, FixedRouterNanoHTTPD.SOCKET_TIMEOUT)
        }
        // Timeout 0 disables the socket read timeout, so idle WebSocket connections are not
        // dropped.
        websocketsServer.takeIf { startWebsockets }?.let { startServer(websocketsPort, it, 0) }
        secureWebsocketsServer.takeIf { startSecureWebsockets }?.let { startServer(secureWebsocketsPort, it, 0) }
    }

    /**
     * Skips a listener that is already alive; a failure is passed to the observer with its port
     * rather than thrown, so the remaining listeners still start.
     */
    private fun startServer(port: Int, server: NanoHTTPD, timeout: Int) {
        runCatching {
            if (!server.isAlive) {
                server.start(timeout, false)
            }
        }.onFailure { error ->
            observer.onStartFailed(port, error)
        }
    }

    fun stop() {
        if (server.isAlive) {
            server.stop()
        }
        if (secureServer != null && secureServer.isAlive) {
            secureServer.stop()
        }
        websocketsServer.takeIf { startWebsockets && websocketsServer.isAlive }?.stop()
        secureWebsocketsServer.takeIf { startSecureWebsockets && secureWebsocketsServer.isAlive }?.stop()
    }

    companion object {
        const val TIMBER_TAG = "HttpServer"
    }
}
