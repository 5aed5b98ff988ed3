package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Sealed interface for requests that are handled in the foreground.
 */
@Serializable
sealed interface ForegroundRequest : BaseRequestModel
