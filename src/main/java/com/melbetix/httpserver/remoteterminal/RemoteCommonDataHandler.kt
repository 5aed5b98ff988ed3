package com.melbetix.httpserver.remoteterminal

import com.google.gson.reflect.TypeToken
import com.melbetix.httpserver.Utils
import fi.iki.elonen.NanoHTTPD

/**
 * Handler for data endpoints.
 */
open class RemoteCommonDataHandler : RemoteCommonHandler() {

    /**
     * Generic request for all data endpoints.
     *
     * @param S class that will be used for data parsing
     * @param T class that will be returned as json body for the response
     * @param session session holding the request
     * @param typeToken type token of the [S] class
     * @param block block to be called to process the request data
     * @return the created response
     */
    fun <S, T> processJsonRequest(
        session: NanoHTTPD.IHTTPSession,
        typeToken: TypeToken<S>,
        block: (S) -> T
    ): NanoHTTPD.Response? = if (session.uri?.last() == '/') {
        // Reached only for URIs ending in '/'. Paths without the slash fall through to the
        // parent's post handling.
        val gson = createGson()
        // a missing body is parsed as an empty JSON object
        val jsonBody = gson.fromJson(Utils.readBody(session) ?: "{}", typeToken)
        // The block's result is serialized with the same Gson instance and always sent with status
        // OK.
        NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/json", gson.toJson(block.invoke(jsonBody)))
    } else super.post(session)

}
