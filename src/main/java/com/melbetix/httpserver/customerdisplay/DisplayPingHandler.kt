package com.melbetix.httpserver.customerdisplay

import fi.iki.elonen.NanoHTTPD

/**
 * Lets the customer display page check that the server is reachable; answers every GET.
 */
class DisplayPingHandler : CustomerDisplayHandler() {
    override fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? =
        NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/json", "{\"ok\":true}")
}
