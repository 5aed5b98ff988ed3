/*
 * Holds an integer ok status and a map from string keys to integer values.
 */
package com.melbetix.storyouspay.offlineConn.model

data class PsVersionsResponseBody(
    val ok: Int,
    val data: Map<String, Int>
)
