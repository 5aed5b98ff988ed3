/*
 * Common shape of both ski resort responses, exposing an optional error.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

sealed interface ErrorResponse {
    val error: String?
}
