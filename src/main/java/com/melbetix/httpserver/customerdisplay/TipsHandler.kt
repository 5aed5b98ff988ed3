/*
 * Handles POST requests by passing the raw request body to the customer display data provider. It
 * answers 204 with no body on success, or 400 with a JSON Error on CustomerDisplayException.
 */
package com.melbetix.httpserver.customerdisplay

import com.melbetix.httpserver.Utils
import fi.iki.elonen.NanoHTTPD

class TipsHandler: CustomerDisplayHandler() {

    override fun post(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? {
        // Returns null without calling the provider when no body can be read.
        val body = Utils.readBody(session) ?: return null

        return try {
            mCustomerDisplayModule.dataProvider.setSelectedTipsOption(body)
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NO_CONTENT, mimeType, null)
        } catch (e: CustomerDisplayException) {
            val errorStatus = NanoHTTPD.Response.Status.BAD_REQUEST
            val error = mCustomerDisplayModule.gson.toJson(Error(errorStatus.requestStatus, e.message!!))
            NanoHTTPD.newFixedLengthResponse(errorStatus, mimeType, error)
        }
    }
}
