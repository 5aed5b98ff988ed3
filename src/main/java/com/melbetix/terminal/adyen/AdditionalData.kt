/*
 * Holds the extra details sent back with a card terminal transaction, with every value kept as a
 * nullable string, and derives a single error text from whichever of three fields is present.
 */
package com.melbetix.terminal.adyen

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class from JSON, and the JSON key "AID" maps to aid; message and errors are var,
 * so they can be reassigned after the object is built.
 */
data class AdditionalData(
    val cardIssueNumber: String?,
    val cardScheme: String?,
    val cardSummary: String?,
    val startMonth: String?,
    val cardHolderVerificationMethodResults: String?,
    val mid: String?,
    val expiryYear: String?,
    val backendGiftcardIndicator: String?,
    val applicationPreferredName: String?,
    val tid: String?,
    val txdate: String?,
    val offline: String?,
    val txtime: String?,
    val cardBin: String?,
    val paymentMethodVariant: String?,
    @SerializedName("AID")
    val aid: String?,
    val merchantReference: String?,
    val pspReference: String?,
    val batteryLevel: String?,
    val cardIssuerCountryId: String?,
    val posAuthAmountCurrency: String?,
    val transactionLanguage: String?,
    val transactionReferenceNumber: String?,
    val iso8601TxDate: String?,
    val cardType: String?,
    val expiryMonth: String?,
    val startYear: String?,
    val posAuthAmountValue: String?,
    val tc: String?,
    val transactionType: String?,
    val posAmountCashbackValue: String?,
    val posOriginalAmountValue: String?,
    val giftcardIndicator: String?,
    val posAmountGratuityValue: String?,
    val paymentMethod: String?,
    val posEntryMode: String?,
    val fundingSource: String?,
    val refusalReason: String?,
    var message: String?, var errors: String?
) {
    /** Getting error description, surprisingly the Adyen error messages can be found at various places.*/
    val errorString: String? get() {
        // The first non-null field wins, checked as refusalReason, then message, then errors. For
        // example, if refusalReason is null and message is "Declined", the result is "Declined".
        // If all three are null, the result is null.
        return this.refusalReason ?: this.message ?: this.errors
    }
}
