/*
 * Handles routes that have no implementation: it notifies the observer, then lets DefaultHandler
 * build the response from the text, MIME type and status overrides below. The result is a 501 JSON
 * error. Subclasses can use contentType to reuse the request's content type.
 */
package com.melbetix.offlinecomm

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.IStatus
import fi.iki.elonen.router.RouterNanoHTTPD.DefaultHandler
import fi.iki.elonen.router.RouterNanoHTTPD.UriResource

/**
 * This class answers requests for URLs that are not implemented and notifies the [Observer].
 */
open class NotImplementedHandler : DefaultHandler() {

    override fun get(
        uriResource: UriResource?,
        urlParams: MutableMap<String, String>?,
        session: IHTTPSession
    ): Response {
        // The observer is notified before the response is built, and the call is skipped when no
        // observer is registered.
        OfflineCommunication.observer?.onNotImplemented()
        return super.get(uriResource, urlParams, session)
    }

    /**
     * The body is {"code":501,"message":"Not implemented."}.
     */
    override fun getText(): String = generateErrorBody(status.requestStatus, "Not implemented.")

    override fun getMimeType(): String = "application/json"

    override fun getStatus(): IStatus = NanoHTTPD.Response.Status.NOT_IMPLEMENTED

    /**
     * NanoHTTPD stores header names in lower case, so this key matches; without the header it
     * falls back to application/json.
     */
    protected fun IHTTPSession.contentType(): String = headers["content-type"] ?: mimeType
}
