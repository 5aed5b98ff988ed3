/*
 * Holds merchant details read by Gson, mapping several fields from differently named JSON keys,
 * and derives a country code and an SK-prefixed VAT id.
 */
package com.melbetix.storyouspay.print.model

import com.google.gson.annotations.SerializedName

data class Merchant (
    val merchantId : String? = null,
    val company : String? = null,
    val street : String? = null,
    val town : String? = null,
    @SerializedName("zip")
    val zipNo : String? = null,
    val isVatPayer : Boolean = false,
    @SerializedName("businessId")
    val ico : String? = null,
    @SerializedName("vatId")
    val dic : String? = null,
    @SerializedName("countryCode")
    val cc : String? = null,
){
    /**
     * Gives "unknown" when the JSON has no countryCode, so isSlovak is then false.
     */
    val countryCode: String
        get() = cc ?: "unknown"

    private fun isSlovak(): Boolean{
        return countryCode == "SK"
    }

    /**
     * For an SK merchant that pays VAT, a dic of 123 gives SK123; any other merchant gets null.
     */
    val additionalDic: String?
        get() {
            if(isSlovak() && isVatPayer) {
                return "SK$dic"
            }
            return null
        }

    companion object {
        const val JSON_MERCHANT = "merchant"
    }
}
