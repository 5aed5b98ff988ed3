package com.melbetix.offlinecomm.model

/**
 * The answer to a [Request]: HTTP status code and JSON body.
 */
data class Response(
    val code: Int,
    val body: String?
)
