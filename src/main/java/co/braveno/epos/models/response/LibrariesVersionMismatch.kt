package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**Status for SDK version mismatch between EPOS and PayApp.*/
@Serializable
public data class LibrariesVersionMismatch(
    override val requestId: String,
    val eposLibVersion: String,
    val payAppLibVersion: String
): ResponseModel
