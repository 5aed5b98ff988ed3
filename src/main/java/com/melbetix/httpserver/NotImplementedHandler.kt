/*
 * Fallback route handler. A GET first passes its path to the observer, then NanoHTTPD's default
 * reply is a 501 JSON body.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

open class NotImplementedHandler : RouterNanoHTTPD.GeneralHandler() {
    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // initParameter reads the first extra argument passed to addRoute, which HttpServer sets
        // to the observer.
        uriResource?.initParameter(HttpServerObserver::class.java)?.onNotImplemented(uriResource.uri ?: "unknown")
        return super.get(uriResource, urlParams, session)
    }

    /**
     * Produces {"code":501,"message":"Not implemented."} from the status below.
     */
    override fun getText(): String = String.format("{\"code\":%d,\"message\":\"Not implemented.\"}", status.requestStatus)

    override fun getMimeType(): String = "application/json"

    override fun getStatus(): NanoHTTPD.Response.IStatus = NanoHTTPD.Response.Status.NOT_IMPLEMENTED
}
