/*
 * Answers every HTTP method with a redirect to the same path and query on https, at the port held
 * in sslPort.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import java.net.URI

class SslRedirectHandler : NotImplementedHandler() {

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = redirectRequest(session)

    override fun put(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = redirectRequest(session)

    override fun post(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = redirectRequest(session)

    override fun delete(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = redirectRequest(session)

    override fun other(method: String?, uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = redirectRequest(session)

    private fun redirectRequest(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.REDIRECT, mimeType, null).apply {
        addHeader(
                "Location", URI(
                "https",
                null,
                session.headers?.get("host")?.replace(":[0-9]+$".toRegex(), ""),
                sslPort,
                session.uri,
                null,
                null
        ).toString() + (session.queryParameterString?.let { "?$it" } ?: "")
        )
    }

    companion object {
        private const val DEFAULT_SSL_PORT = 443

        /**
         * Written by HttpServer at construction and read on every redirect; shared by all
         * instances.
         */
        var sslPort = DEFAULT_SSL_PORT
    }
}
