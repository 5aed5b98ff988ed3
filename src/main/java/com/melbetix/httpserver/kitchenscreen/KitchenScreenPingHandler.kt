package com.melbetix.httpserver.kitchenscreen

import fi.iki.elonen.NanoHTTPD

/**
 * Lets the kitchen screen page check that the server is reachable; answers every GET.
 */
class KitchenScreenPingHandler : KitchenScreenHandler() {
    override fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? =
        NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/json", "{\"ok\":true}")
}
