/*
 * Builds a ServerMessage from a server answer. The body is parsed into the message, then the HTTP
 * code and an optional nonce are stored in its meta data. The create factories turn a Retrofit
 * outcome into one: a JSON body counts as OK, an HttpException keeps its error body, code and
 * headers, and any other failure gets a generated error body with the no-connection code.
 */
package com.melbetix.storyouspay.connectivity

import com.melbetix.storyouspay.api.model.InternalErrorResponse
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.connectivity.http2tasks.HttpCodes
import com.melbetix.storyouspay.connectivity.http2tasks.ResponseCodes
import com.melbetix.storyouspay.exceptions.MelbetixJSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * A server answer: its body read as a [ServerMessage], with the HTTP code put in the meta data.
 */
class ServerResponse : ServerMessage {

    /**
     * Only the four-argument constructor sets it; otherwise it stays null.
     */
    var headers: Map<String, List<String>>? = null
        private set

    constructor() : super()

    @Throws(MelbetixJSONException::class)
    constructor(json: String) : super(json)

    @Throws(MelbetixJSONException::class)
    constructor(body: String?, code: Int, nonce: String?, headers: Map<String, List<String>>?) : super() {
        // A null body is not parsed, which leaves only the meta data written below.
        body?.let { parse(it) }
        this.headers = headers
        writeMetaData().put("code", code)
        // A nonce already present in the parsed meta data wins over the given one.
        if (nonce != null && !writeMetaData().has("nonce")) writeMetaData().put("nonce", nonce)
    }

    companion object {
        /**
         * A successful answer of a Retrofit call.
         */
        @JvmStatic
        fun create(json: JSONObject?): ServerResponse = ServerResponse(json?.toString(), HttpCodes.OK, null, null)

        /**
         * A failed call: the HTTP error with its body, or code -1 when no answer came.
         */
        @JvmStatic
        fun create(throwable: Throwable): ServerResponse {
            if (throwable is HttpException) {
                val response = throwable.response()
                // A failed read of the error body counts as no body.
                val body = runCatching { response?.errorBody()?.string() }.getOrNull()
                // A blank body becomes null. If building from the body throws (for example, when
                // it is not JSON), runCatching swallows the error and the next line builds a
                // generated error body with the same code.
                runCatching {
                    return ServerResponse(body?.takeIf { it.isNotBlank() }, throwable.code(), null, response?.headers()?.toMultimap())
                }
                return ServerResponse(InternalErrorResponse(throwable.message(), throwable.code()).toJson(), throwable.code(), null, null)
            }
            // Other throwables carry no HTTP code, and a null message falls back to toString().
            return ServerResponse(InternalErrorResponse(throwable.message ?: throwable.toString(), ResponseCodes.NO_CONNECTION).toJson(), ResponseCodes.NO_CONNECTION, null, null)
        }
    }
}
