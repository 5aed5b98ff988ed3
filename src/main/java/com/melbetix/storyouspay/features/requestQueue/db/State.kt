/*
 * Query result pairing a request with its response, if one exists.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.room.Embedded

internal data class State(
    @Embedded
    val request: Request,
    @Embedded(prefix = "response_")
    val response: Response?
)
