/*
 * Serializable holder for optional extra print data: customer, invoice, delivery, QR and Daldenor
 * details. The invoice number is read and written through customer and invoiceInfo.
 * transformLegacyProperties moves the older provider/lines pair into deliveryInfo.
 */
package com.melbetix.storyouspay.print

import com.melbetix.storyouspay.features.daldenor.DaldenorData
import com.melbetix.storyouspay.model.FiscalSubscriber
import com.melbetix.storyouspay.model.InvoiceInfo
import com.melbetix.storyouspay.model.paymentSession.DeliveryInfo
import com.melbetix.storyouspay.model.paymentSession.NoteLine
import java.io.Serializable

data class AdditionalPrintData(
        var customer: FiscalSubscriber? = null,
        var invoiceInfo: InvoiceInfo? = null,
        var customerLocationQR: String? = null,
        var provider: String? = null,
        var lines: List<NoteLine>? = null,
        var bonIdentifier: String? = null,
        var daldenorData: DaldenorData? = null,
        var daldenorOfflineOverview: List<String>? = null,
        var deliveryInfo: DeliveryInfo? = null
) : Serializable {
    fun transformLegacyProperties() {
        // Only fills an unset deliveryInfo, so an existing one is never overwritten; with lines
        // null it stays null.
        if (deliveryInfo == null) {
            @Suppress("DEPRECATION")
            deliveryInfo = lines?.let {
                // toMutableList gives DeliveryInfo a new list rather than the lines instance.
                DeliveryInfo(provider, it.toMutableList())
            }
        }
    }

    /**
     * The getter prefers the customer's number and falls back to invoiceInfo. The setter writes to
     * every non-null one of the two, so with both null the value is dropped.
     */
    var invoiceNumber: String?
        get() = customer?.invoiceNumber ?: invoiceInfo?.invoiceNumber
        set(value) {
            customer?.invoiceNumber = value
            invoiceInfo?.invoiceNumber = value
        }

    /**
     * customer, invoiceInfo and deliveryInfo go through copy(), while lines, daldenorOfflineOverview
     * and daldenorData are the same references.
     */
    fun clone(): AdditionalPrintData = AdditionalPrintData(
        customer = customer?.copy(),
        invoiceInfo = invoiceInfo?.copy(),
        customerLocationQR = customerLocationQR,
        provider = provider,
        lines = lines,
        bonIdentifier = bonIdentifier,
        daldenorData = daldenorData,
        daldenorOfflineOverview = daldenorOfflineOverview,
        deliveryInfo = deliveryInfo?.copy()
    )
}
