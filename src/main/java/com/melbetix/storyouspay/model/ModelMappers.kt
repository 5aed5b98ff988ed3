/*
 * Copies a Merchant into the print model, passing the defaulted countryCode and leaving out
 * allianceId.
 */
package com.melbetix.storyouspay.model

fun Merchant.toPrintMerchant() = com.melbetix.storyouspay.print.model.Merchant(
    merchantId,
    company,
    street,
    town,
    zipNo,
    isVatPayer,
    ico,
    dic,
    countryCode
)
