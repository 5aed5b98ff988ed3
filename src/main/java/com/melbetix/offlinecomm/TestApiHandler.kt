/*
 * Answers GET with status 200 and an empty JSON object, but only while an observer is registered;
 * otherwise the request is proxied.
 */
package com.melbetix.offlinecomm

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response

import fi.iki.elonen.NanoHTTPD

/**
 * Handler handling GET testApi call
 */
class TestApiHandler : OfflineRequestHandler() {
    override fun get(request: Request): Response? =
        Response(NanoHTTPD.Response.Status.OK.requestStatus, "{}")
}
