/*
 * For a URI ending in '/', such as "/display/data/", returns the provider's current display data
 * as text/json; any other URI goes to the inherited get.
 */
package com.melbetix.httpserver.customerdisplay

import fi.iki.elonen.NanoHTTPD

class DisplayDataHandler : CustomerDisplayHandler() {

    override operator fun get(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        val uri = session.uri
        if (uri?.last() == '/') {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/json", mCustomerDisplayModule.dataProvider.currentDisplayData)
        }
        return super.get(session)
    }
}
