package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

/**
 * Represents a request for the status of the host app.
 */
@Serializable
data class HostStatusRequest(
    override val requestId: String,
) : BaseRequestModel, BackgroundRequest
