/*
 * Serializable request carrying an ID and two flags: full receipt control defaults to on, tips to
 * off.
 */
package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

@Serializable
data class PayAppConfigRequest(
    override val requestId: String,
    val enableReceiptFullControl: Boolean = true,
    val allowPayAppTips: Boolean = false
) : RequestModel, BackgroundRequest
