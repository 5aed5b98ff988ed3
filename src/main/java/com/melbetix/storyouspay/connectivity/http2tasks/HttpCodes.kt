/*
 * Internal names for HTTP status codes, with 500 labelled as a parsing error.
 */
package com.melbetix.storyouspay.connectivity.http2tasks

internal object HttpCodes {
    const val OK = 200
    const val NOT_FOUND = 404
    const val OK_EMPTY_BODY = 204
    const val UNAUTHORIZED = 401
    const val FORBIDDEN = 403
    const val OK_PARTIAL_CONTENT = 206
    const val CODE_ERROR_PARSING = 500
}
