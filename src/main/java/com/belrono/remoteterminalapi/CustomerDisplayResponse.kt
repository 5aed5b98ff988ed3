/*
 * Outcome of a customer display call: Success, or Failure with an optional message.
 */
package com.belrono.remoteterminalapi

import kotlinx.serialization.Serializable

@Serializable
sealed interface CustomerDisplayResponse {
    @Serializable
    data object Success : CustomerDisplayResponse

    @Serializable
    data class Failure(
        val message: String? = null,
    ) : CustomerDisplayResponse
}
