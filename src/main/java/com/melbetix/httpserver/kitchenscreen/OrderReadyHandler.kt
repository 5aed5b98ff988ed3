/*
 * Marks a kitchen order ready. It reads the POST body, parses it as JSON into an
 * OrderReadyRequest, hands that to the module's data provider and answers 204 with no body.
 */
package com.melbetix.httpserver.kitchenscreen

import com.melbetix.httpserver.Utils
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse

class OrderReadyHandler : KitchenScreenHandler() {
    override fun post(session: IHTTPSession): Response? {
        // When no body can be read, the handler returns null and skips the data provider.
        val body = Utils.readBody(session) ?: return null
        val dataProvider = mKitchenScreenModule.dataProvider
        val orderReadyRequest = gson.fromJson<OrderReadyRequest>(body, OrderReadyRequest::class.java)
        dataProvider.setOrderReady(orderReadyRequest)
        return newFixedLengthResponse(Response.Status.NO_CONTENT, mimeType, null as String?)
    }
}
