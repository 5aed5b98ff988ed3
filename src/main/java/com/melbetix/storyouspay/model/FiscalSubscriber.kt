/*
 * Holds a subscriber's fiscal details, where only the VAT number is required; the one-argument
 * constructor sets every other field to null.
 */
package com.melbetix.storyouspay.model

import kotlin.text.isNullOrBlank

data class FiscalSubscriber(
    val name: String?,
    val address: String?,
    val postCode: String?,
    val city: String?,
    val businessId: String?,
    val vatNumber: String,
    var invoiceNumber: String?,
    var additionalVatNumber: String?
) {
    constructor(vatNumber: String) : this(null, null, null, null, null, vatNumber, null, null)

    /**
     * True when every field except vatNumber is null, empty or whitespace-only.
     */
    fun hasOnlyNip() = name.isNullOrBlank() &&
            address.isNullOrBlank() &&
            postCode.isNullOrBlank() &&
            city.isNullOrBlank() &&
            businessId.isNullOrBlank() &&
            invoiceNumber.isNullOrBlank() &&
            additionalVatNumber.isNullOrBlank()
}
