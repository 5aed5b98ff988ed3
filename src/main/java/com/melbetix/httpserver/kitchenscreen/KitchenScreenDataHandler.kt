/*
 * For GET paths ending in a slash, returns the provider's current display data as text/json. Other
 * paths go to the base handler.
 */
package com.melbetix.httpserver.kitchenscreen

import fi.iki.elonen.NanoHTTPD

class KitchenScreenDataHandler : KitchenScreenHandler() {
    override fun get(
        session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response? =
        if (session.uri?.last() == '/') {
            NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK,
                "text/json",
                mKitchenScreenModule.dataProvider.getCurrentDisplayData()
            )
        } else {
            // Also reached when the URI is null, since the safe call then yields null.
            super.get(session)
        }
}
