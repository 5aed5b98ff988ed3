/*
 * Builds fixed-length NanoHTTPD error responses with the caller's content type and a JSON body
 * that carries the status code and a message.
 */
package com.melbetix.offlinecomm

import fi.iki.elonen.NanoHTTPD

/**
 * For example, code 403 and message "x" give {"code":403,"message":"x"}.
 */
internal fun generateErrorBody(code: Int, message: String): String = """{"code":$code,"message":"$message"}"""

/**
 * The reason goes in parentheses, so reason "ip" gives the message "Access forbidden (ip)" with
 * code 403.
 */
internal fun createForbiddenResponse(contentType: String, reason: String): NanoHTTPD.Response {
    val status = NanoHTTPD.Response.Status.FORBIDDEN
    return NanoHTTPD.newFixedLengthResponse(
        status,
        contentType,
        generateErrorBody(
            status.requestStatus,
            "Access forbidden ($reason)"
        )
    )
}

internal fun createUnauthorizedResponse(contentType: String): NanoHTTPD.Response {
    val status = NanoHTTPD.Response.Status.UNAUTHORIZED
    return NanoHTTPD.newFixedLengthResponse(
        status,
        contentType,
        generateErrorBody(status.requestStatus, "Authorization token is required")
    )
}

internal fun createServerBusyResponse(contentType: String): NanoHTTPD.Response {
    // The status line and the body's code both come from TOO_MANY_REQUESTS, which is 429.
    val status = NanoHTTPD.Response.Status.TOO_MANY_REQUESTS
    return NanoHTTPD.newFixedLengthResponse(
        status,
        contentType,
        generateErrorBody(status.requestStatus, "Server is busy.")
    )
}
