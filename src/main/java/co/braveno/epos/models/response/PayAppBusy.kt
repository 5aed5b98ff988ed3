package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**Status for PayApp being busy with another request.*/
@Serializable
public data class PayAppBusy(
    override val requestId: String,
    val requestIdInProgress: String
): ResponseModel
