/*
 * Serializable note holding print and delivery details, where transformLegacyProperties moves
 * legacy lines and provider into deliveryInfo.
 */
package com.melbetix.storyouspay.model.paymentSession

import java.io.Serializable

data class PaymentSessionNote @JvmOverloads constructor(
        var printedWaiterName: String? = null,
        var numberToCallOut: String? = null,
        var personCount: Int? = 1,
        var provider: String? = null,
        var lines: List<NoteLine>? = null,
        var deliveryInfo: DeliveryInfo? = null,
) : Serializable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy.
     */
    var customerLocationQR: String? = null

    /*
    * deliveryInfo is a new equivalent of "lines" of note.
    * */
    fun transformLegacyProperties() {
        // An existing deliveryInfo is never overwritten, and with null lines it stays null, so
        // repeated calls change nothing.
        if (deliveryInfo == null) {
            // toMutableList copies lines, so later edits to infoLines leave lines untouched.
            deliveryInfo = lines?.let { DeliveryInfo(provider, infoLines = it.toMutableList()) }
        }
    }
}
