/*
 * Error payload with name, message, numeric code and HTTP status, which can be turned into a
 * ServerResponse through its JSON form.
 */
package com.melbetix.storyouspay.api.model

import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.connectivity.ServerResponse

data class ErrorResponse(
    val name: String,
    val error: String,
    val code: Int,
    val httpStatus: Int
) {
    /**
     * Builds the response body from this object's toJson output.
     */
    fun getServerResponse() = ServerResponse(this.toJson())

    companion object {
        const val CODE_UNKNOWN = -1
        const val CODE_INTERNAL = -2
        const val CODE_EXCEPTION = -3
        const val CODE_EXTERNAL = -4

        // Prebuilt errors have an empty name and error and reuse their negative code as
        // httpStatus, so INTERNAL_ERROR has code -2 and httpStatus -2.
        val UNKNOWN_ERROR = ErrorResponse("", "", CODE_UNKNOWN, CODE_UNKNOWN)
        val INTERNAL_ERROR = ErrorResponse("", "", CODE_INTERNAL, CODE_INTERNAL)
        val EXCEPTION = ErrorResponse("", "", CODE_EXCEPTION, CODE_EXCEPTION)
    }
}
