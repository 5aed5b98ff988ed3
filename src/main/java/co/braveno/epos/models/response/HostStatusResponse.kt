package co.braveno.epos.models.response

import co.braveno.epos.models.common.HostStatus
import kotlinx.serialization.Serializable

/**
 * Extension response containing the current host connection status.
 *
 * @property hostStatus the current [HostStatus]
 */
@Serializable
public data class HostStatusResponse(
    override val requestId: String,
    val hostStatus: HostStatus,
) : ExtensionResponseModel
