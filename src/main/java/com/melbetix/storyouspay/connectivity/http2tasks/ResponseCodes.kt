/*
 * Negative codes that no HTTP status can take, so they never collide with server codes.
 */
package com.melbetix.storyouspay.connectivity.http2tasks

object ResponseCodes {
    const val JWT_TOKEN_EXPIRED: Int = -2
    const val NO_CONNECTION: Int = -1
}
