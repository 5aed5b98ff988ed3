/*
 * Immutable holder for dic, the VAT payer flag and the validation flag.
 */
package com.melbetix.daldenor

data class MerchantData(val dic: String, val isVatPayer: Boolean, val validateVatPayerStatus: Boolean)
