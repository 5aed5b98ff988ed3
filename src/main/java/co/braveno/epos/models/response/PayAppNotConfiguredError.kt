/*
 * Serializable response model carrying only the requestId that ResponseModel requires.
 */
package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

@Serializable
data class PayAppNotConfiguredError(
    override val requestId: String
) : ResponseModel
