/*
 * Runs a routing NanoHTTPD server for the offline communication API, on port 4433 by default. The
 * init block maps fixed paths for print, payment-session, test and info endpoints, and passes the
 * server itself as the monitor for each route. Any unmatched path goes to ProxyHandler. To serve
 * over SSL, setSocketFactory must be called before start(), because NanoHTTPD opens its socket in
 * start(). Both start and stop check isAlive, so calling either one twice does nothing. The
 * companion object holds process-wide settings and hooks.
 */
package com.melbetix.offlinecomm

import com.melbetix.httpserver.FixedRouterNanoHTTPD
import com.melbetix.httpserver.NanoHttpdMonitor
import com.melbetix.httpserver.Utils
import java.security.KeyStore

class OfflineCommunication(port: Int = SERVER_PORT) {

	private val httpServer = FixedRouterNanoHTTPD(port)
	fun serverMonitor(): NanoHttpdMonitor = httpServer

	init {
		httpServer.setNotImplementedHandler(NotImplementedHandler::class.java)
		// Unknown paths are proxied instead of getting a 404.
		httpServer.setNotFoundHandler(ProxyHandler::class.java)
		httpServer.addRoute(
			"/api/print/report",
			PrintReportHandler::class.java,
			serverMonitor()
		)
		httpServer.addRoute("/api/print/request", PrintRequestHandler::class.java, serverMonitor())
		httpServer.addRoute("/api/ps/update", PsUpdateHandler::class.java, serverMonitor())
		httpServer.addRoute(
			"/api/payment-sessions/versions",
			PsVersionsHandler::class.java,
			serverMonitor()
		)
		httpServer.addRoute("/api/payment-sessions", PsStatesHandler::class.java, serverMonitor())
		httpServer.addRoute("/api/prints", PrintsApiHandler::class.java, serverMonitor())
		httpServer.addRoute("/test", TestApiHandler::class.java, serverMonitor())
		httpServer.addRoute("/info", ConnectionCheckHandler::class.java, serverMonitor())
	}

	fun setSocketFactory(keyStore: KeyStore, password: String) {
		val sslFactory = Utils.makeSSLFactory(keyStore, password, true)
		httpServer.setServerSocketFactory(sslFactory)
	}

	/**
	 * Start the OfflineCommunication server.
	 */

	fun start() {
		if (!httpServer.isAlive)
			// false makes the listener thread non-daemon, so it can keep the process alive.
			httpServer.start(FixedRouterNanoHTTPD.SOCKET_TIMEOUT, false)
	}

	/**
	 * Stop the OfflineCommunication server.
	 */
	fun stop() {
		if (httpServer.isAlive) {
			httpServer.stop()
		}
	}

	companion object {
		const val TIMBER_TAG = "OfflineComm"

		const val SERVER_PORT = 4433

		const val MAX_PARALLEL_REQUESTS = 50

		var headerValidator: RequestHeaderValidator? = null

		/**
		 * Observer for requests and proxy handled by OfflineCommunication
		 */
		var observer: Observer? = null

		/**
		 * A provider that can provide data to forward requests to the cloud.
		 */
		var dataProvider: DataProvider? = null

		var rateLimitEnabled: Boolean = true

		var headerVerificationRequired: Boolean = true

		/**
		 * This is a lambda and not a flag so that it is evaluated again at every call. It defaults
		 * to false.
		 */
		var logProxyConnections: () -> Boolean = { false }
	}
}
