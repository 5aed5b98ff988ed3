/*
 * For GET paths ending in a slash, returns the provider's history data as text/json. Other paths,
 * including a null URI, go to the base handler.
 */
package com.melbetix.httpserver.kitchenscreen

import fi.iki.elonen.NanoHTTPD

class KitchenScreenHistoryHandler : KitchenScreenHandler() {
    override fun get(
        session: NanoHTTPD.IHTTPSession
    ): NanoHTTPD.Response? =
        if (session.uri?.last() == '/') {
            NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK,
                "text/json",
                mKitchenScreenModule.dataProvider.getHistoryData()
            )
        } else {
            super.get(session)
        }
}
