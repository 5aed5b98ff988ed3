/*
 * For GET paths ending in a slash, serves the main.html asset as text/html. Other paths, including
 * a null URI, go to the base handler.
 */
package com.melbetix.httpserver.kitchenscreen

import fi.iki.elonen.NanoHTTPD

class KitchenScreenDefaultHandler : KitchenScreenHandler() {
    override fun get(
        session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response? =
        if (session.uri?.last() == '/') {
            getAssetResponse("text/html", "main.html")
        } else {
            super.get(session)
        }
}
