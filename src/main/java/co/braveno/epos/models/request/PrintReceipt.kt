/*
 * Serializable request to print one receipt for a payment, which is identified by its type and ID.
 */
package co.braveno.epos.models.request

import co.braveno.epos.models.common.PaymentType
import kotlinx.serialization.Serializable

@Serializable
data class PrintReceipt(
    override val requestId: String,
    val paymentType: PaymentType,
    val paymentId: String,
    val receiptType: ReceiptType
) : RequestModel, ForegroundRequest {

    /**
     * kotlinx.serialization encodes these constants by name, so renaming one changes the
     * serialized value.
     */
    enum class ReceiptType { MERCHANT, CUSTOMER }
}
