/*
 * Projection of a session's code and version, filled by getSessionsVersions.
 */
package com.melbetix.storyouspay.paymentSessions

internal data class SessionVersionPair(
    val psCode: String,
    val version: Int,
)
