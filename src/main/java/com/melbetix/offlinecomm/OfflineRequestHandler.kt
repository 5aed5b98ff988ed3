/*
 * Serves some requests locally through subclass hooks before they reach the proxy. Each HTTP verb
 * override passes its matching Request-level method to processRequest, and a null result falls
 * back to ProxyHandler's handling of the same verb. processRequest checks in order: a missing
 * observer means fallback, too many parallel requests gets a busy answer, and optional header
 * checks answer 401 or 403. Only a hook response whose code maps to a NanoHTTPD status is
 * returned; anything else also falls back.
 */
package com.melbetix.offlinecomm

import com.melbetix.httpserver.NanoHttpdMonitor
import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

import timber.log.Timber

open class OfflineRequestHandler : ProxyHandler() {
    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // ::get here is the Request overload below, picked by the expected function type; a null
        // result hands the session to ProxyHandler.
        return processRequest(uriResource, session, ::get) ?: super.get(uriResource, urlParams, session)
    }

    override fun put(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, ::put) ?: super.put(uriResource, urlParams, session)
    }

    override fun post(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, ::post) ?: super.post(uriResource, urlParams, session)
    }

    override fun delete(uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, ::delete) ?: super.delete(uriResource, urlParams, session)
    }

    override fun other(method: String?, uriResource: RouterNanoHTTPD.UriResource?, urlParams: MutableMap<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return processRequest(uriResource, session, ::other) ?: super.other(method, uriResource, urlParams, session)
    }

    /**
     * Returns true when more than 50 requests are being processed in parallel.
     * The client is then answered with a server busy error and should retry later.
     */
    private fun parallelRequestExceeded(monitor: NanoHttpdMonitor): Boolean = monitor.parallelRequestCount.get() > OfflineCommunication.MAX_PARALLEL_REQUESTS

    /**
     * Process requests only if observer is registered
     */
    private fun processRequest(uriResource: RouterNanoHTTPD.UriResource?, session: NanoHTTPD.IHTTPSession, processRequest: (Request) -> Response?): NanoHTTPD.Response? {
        val observer = OfflineCommunication.observer ?: return null

        // The route must carry a NanoHttpdMonitor init parameter; a null uriResource or a missing
        // parameter makes !! throw.
        val monitor = uriResource?.initParameter(NanoHttpdMonitor::class.java)!!
        // The observer is told the limit state on every request that reaches here, false included,
        // not only when busy.
        if (OfflineCommunication.rateLimitEnabled && parallelRequestExceeded(monitor)) {
            observer.onRateLimitExceeded(true)
            return createServerBusyResponse(session.contentType())
        } else {
            observer.onRateLimitExceeded(false)
        }

        // check header auth if required
        if (OfflineCommunication.headerVerificationRequired) {
            val headerValidator = OfflineCommunication.headerValidator
                ?: return null // DO NOT REJECT THE REQUEST!! validator should be defined

            // For "Bearer abc" this gives "abc"; a header without the "Bearer " prefix gives ""
            // and so a 401 below.
            val accessToken = session.headers["authorization"]?.substringAfter("Bearer ", "") // access token without the Bearer prefix
            val placeIdHeader = session.headers["placeid"]

            if (accessToken.isNullOrBlank()) {
                return createUnauthorizedResponse(session.contentType())
            }

            // The token is checked before the place id, so a request failing both checks is
            // reported as "auth".
            if (!headerValidator.isAuthorizationValid(accessToken)) {
                return createForbiddenResponse(session.contentType(), "auth")
            }

            if (!headerValidator.isPlaceIdValid(placeIdHeader)) {
                return createForbiddenResponse(session.contentType(), "placeId")
            }
        }

        // loadBody caches the text on this handler, so a fallback to the proxy sends the same body
        // without reading the session again.
        val request = Request(loadBody(session), session.parameters)
        Timber.tag("OfflineComm").d("Request method(${session.method}), url(${session.uri}): ${request.body}")
        val response = processRequest(request)

        // A hook code unknown to NanoHTTPD.Response.Status makes lookup return null, so it is
        // treated like no answer and falls back to the proxy.
        if (response != null && NanoHTTPD.Response.Status.lookup(response.code) != null) {
            return NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.lookup(response.code),
                mimeType,
                response.body
            )
        }

        return null
    }

    /**
     * Default hooks answer nothing, so subclasses override only the verbs they serve.
     */
    open fun get(request: Request): Response? = null
    open fun put(request: Request): Response? = null
    open fun post(request: Request): Response? = null
    open fun delete(request: Request): Response? = null
    open fun other(request: Request): Response? = null
}
