/*
 * Answers GET requests for static display files by passing the session to the inherited
 * handleAsset.
 */
package com.melbetix.httpserver.customerdisplay

import fi.iki.elonen.NanoHTTPD

class AssetHandler : CustomerDisplayHandler() {

    override operator fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return handleAsset(session)
    }
}
