/*
 * Merchant record mapped by Gson, with the zip, businessId, vatId and countryCode keys renamed; it
 * derives the country code, locale and a VAT id without prefix.
 */
package com.melbetix.storyouspay.model

import com.google.gson.annotations.SerializedName
import com.melbetix.storyouspay.utils.MelbetixLocale
import java.util.Locale

data class Merchant(
    val merchantId: String,
    val company: String,
    val street: String,
    val town: String,
    @SerializedName("zip") val zipNo: String,
    val isVatPayer: Boolean,
    @SerializedName("businessId") val ico: String,
    @SerializedName("vatId") val dic: String,
    @SerializedName("countryCode") val cc: String?,
    val allianceId: String?
) {
    /**
     * For SK, dic is returned unchanged. Otherwise its first two characters are dropped, so
     * "CZ12345678" gives "12345678" and a shorter value gives "".
     */
    val dicWithoutPrefix
        get() = if (isSlovak()) {
            dic
        } else {
            dic.drop(2)
        }

    private fun isSlovak() = countryCode == "SK"

    /**
     * A null cc becomes "unknown", which isSlovak treats as non-SK and locale maps to ENG.
     */
    val countryCode
        get() = cc ?: "unknown"

    /**
     * Several codes share a locale: AT maps to DEU, and AR, AD and ES-ML map to ESP.
     */
    val locale: Locale
        get() =
            when (countryCode) {
                "DE" -> MelbetixLocale.DEU
                "ES" -> MelbetixLocale.ESP
                "CZ" -> MelbetixLocale.CZE
                "AT" -> MelbetixLocale.DEU
                "SK" -> MelbetixLocale.SVK
                "HR" -> MelbetixLocale.HRV
                "AR" -> MelbetixLocale.ESP
                "GB" -> MelbetixLocale.GBR
                "PL" -> MelbetixLocale.PLN
                "HU" -> MelbetixLocale.HUN
                "AD" -> MelbetixLocale.ESP
                "ES-ML" -> MelbetixLocale.ESP
                "IS" -> MelbetixLocale.ISL
                else -> MelbetixLocale.ENG
            }
}
