/*
 * Serves main.html as text/html for "/display/"; "/display" without the slash falls back to the
 * inherited get.
 */
package com.melbetix.httpserver.customerdisplay

import fi.iki.elonen.NanoHTTPD

class DisplayHandler : CustomerDisplayHandler() {
    override operator fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        val uri = session.uri
        return if (uri?.last() == '/') {
            getAssetResponse("text/html", "main.html")
        } else super.get(session)
    }
}
