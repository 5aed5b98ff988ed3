/*
 * Answers GET requests by passing the whole session to the inherited handleAsset.
 */
package com.melbetix.httpserver.kitchenscreen

import fi.iki.elonen.NanoHTTPD

class AssetHandler: KitchenScreenHandler() {
    override fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        return handleAsset(session)
    }
}
