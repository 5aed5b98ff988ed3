package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Base model for requests that are sent to a handler app. This should not be used directly, but rather
 * should be extended by more specific request models.
 */
@Serializable
sealed interface BaseRequestModel {
    /**
     * The identifier of the request.
     */
    val requestId: String
}
