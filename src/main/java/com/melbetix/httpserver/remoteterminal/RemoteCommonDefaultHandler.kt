package com.melbetix.httpserver.remoteterminal

import fi.iki.elonen.NanoHTTPD

/**
 * Handler that should replace RouterNotFoundHandler in case that sub url is with '/' at the end.
 */
class RemoteCommonDefaultHandler : RemoteCommonHandler() {
    override fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? =
        if (session.uri?.last() == '/')
            /**
             * The base URL with a trailing slash serves display.html. Every other slash-ended
             * route serves terminal.html.
             */
            getAssetResponse("text/html", if (session.uri.endsWith("${RemoteTerminalModule.BASEURL}/")) "display.html" else "terminal.html")
        else super.get(session)
}
