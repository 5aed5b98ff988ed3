/*
 * Supplies NanoHTTPD with server-side SSL sockets from the given factory.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import java.net.ServerSocket
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLServerSocketFactory

class SecureSocketFactory(
    private val sslServerSocketFactory: SSLServerSocketFactory,
    private val useClientAuth: Boolean = true,
    private val sslProtocols: Array<String>? = (sslServerSocketFactory.createServerSocket() as SSLServerSocket).use { it.supportedProtocols }
) : NanoHTTPD.ServerSocketFactory {
    override fun create(): ServerSocket = (sslServerSocketFactory.createServerSocket() as SSLServerSocket).apply {
        enabledProtocols = sslProtocols
        useClientMode = false
        wantClientAuth = useClientAuth
        // Set last, so it decides: true requires a client certificate, and false asks for none.
        needClientAuth = useClientAuth
    }
}
