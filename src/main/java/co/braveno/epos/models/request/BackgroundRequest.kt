package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Sealed interface for requests that are handled in the background.
 */
@Serializable
sealed interface BackgroundRequest : BaseRequestModel
