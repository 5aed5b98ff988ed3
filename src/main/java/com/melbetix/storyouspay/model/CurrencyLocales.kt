/*
 * Resolves an ISO 4217 currency code to a Locale for formatting amounts in that currency. A fixed
 * table maps each code to one language-country tag, which getLocale splits into a Locale. Codes
 * missing from the table fall back to a scan of the platform's NumberFormat locales, which returns
 * the first locale whose currency matches. The object keeps no mutable state once the table is
 * built, and an empty code returns null without a scan.
 */
package com.melbetix.storyouspay.model

import java.text.NumberFormat
import java.util.Locale

object CurrencyLocales {

    /**
     * Keys are upper-case currency codes and values are tags with exactly one hyphen, language
     * first and country second. getLocale indexes the part after that hyphen, so a value without
     * one would throw an index error. The table is filled once when the object initializes and is
     * not changed afterwards.
     */
    private val locales = HashMap<String, String>().apply {
        put("AED", "ar-AE")
        put("AFN", "fa-AF")
        put("ALL", "sq-AL")
        put("AMD", "hy-AM")
        put("ANG", "en-SX")
        put("AOA", "ln-AO")
        put("ARS", "es-AR")
        put("AUD", "en-AU")
        put("AWG", "nl-AW")
        put("AZN", "az-AZ")
        put("BAM", "bs-BA")
        put("BBD", "en-BB")
        put("BDT", "bn-BD")
        put("BGN", "bg-BG")
        put("BHD", "ar-BH")
        put("BIF", "fr-BI")
        put("BMD", "en-BM")
        put("BND", "ms-BN")
        put("BOB", "es-BO")
        put("BRL", "pt-BR")
        put("BSD", "en-BS")
        put("BTN", "dz-BT")
        put("BWP", "en-BW")
        put("BYR", "be-BY")
        put("BZD", "en-BZ")
        put("CAD", "en-CA")
        put("CDF", "fr-CD")
        put("CLP", "es-CL")
        put("CNY", "bo-CN")
        put("COP", "es-CO")
        put("CRC", "es-CR")
        put("CUP", "es-CU")
        put("CVE", "kea-CV")
        put("CZK", "cs-CZ")
        put("DJF", "ar-DJ")
        put("DKK", "da-DK")
        put("DOP", "es-DO")
        put("DZD", "ar-DZ")
        put("EGP", "ar-EG")
        put("ERN", "ar-ER")
        put("ETB", "am-ET")
        // A code used by several countries maps to only one locale here, so amounts in it are
        // always formatted with that one country's conventions.
        put("EUR", "fr-FR")
        put("FJD", "en-FJ")
        put("FKP", "en-FK")
        put("GBP", "en-GB")
        put("GEL", "ka-GE")
        put("GHS", "ak-GH")
        put("GIP", "en-GI")
        put("GMD", "en-GM")
        put("GNF", "ff-GN")
        put("GTQ", "es-GT")
        put("GYD", "en-GY")
        put("HKD", "en-HK")
        put("HNL", "es-HN")
        put("HRK", "hr-HR")
        put("HTG", "fr-HT")
        put("HUF", "hu-HU")
        put("CHF", "de-CH")
        put("IDR", "in-ID")
        put("ILS", "ar-IL")
        put("INR", "as-IN")
        put("IQD", "ar-IQ")
        put("IRR", "fa-IR")
        put("ISK", "is-IS")
        put("JMD", "en-JM")
        put("JOD", "ar-JO")
        put("JPY", "ja-JP")
        put("KES", "dav-KE")
        put("KGS", "ky-KG")
        put("KHR", "km-KH")
        put("KMF", "ar-KM")
        put("KPW", "ko-KP")
        put("KRW", "ko-KR")
        put("KWD", "ar-KW")
        put("KYD", "en-KY")
        put("KZT", "kk-KZ")
        put("LAK", "lo-LA")
        put("LBP", "ar-LB")
        put("LKR", "si-LK")
        put("LRD", "en-LR")
        put("LYD", "ar-LY")
        put("MAD", "ar-EH")
        put("MDL", "ro-MD")
        put("MGA", "en-MG")
        put("MKD", "mk-MK")
        put("MMK", "my-MM")
        put("MNT", "mn-MN")
        put("MOP", "en-MO")
        put("MRO", "ar-MR")
        put("MUR", "en-MU")
        put("MWK", "en-MW")
        put("MXN", "es-MX")
        put("MYR", "en-MY")
        put("MZN", "mgh-MZ")
        put("NAD", "af-NA")
        put("NGN", "en-NG")
        put("NIO", "es-NI")
        put("NOK", "nb-NO")
        put("NPR", "ne-NP")
        put("NZD", "en-CK")
        put("OMR", "ar-OM")
        put("PAB", "es-PA")
        put("PEN", "es-PE")
        put("PGK", "en-PG")
        put("PHP", "en-PH")
        put("PKR", "en-PK")
        put("PLN", "pl-PL")
        put("PYG", "es-PY")
        put("QAR", "ar-QA")
        put("RON", "ro-RO")
        put("RSD", "sr-RS")
        put("RUB", "os-RU")
        put("RWF", "en-RW")
        put("SAR", "ar-SA")
        put("SBD", "en-SB")
        put("SCR", "en-SC")
        put("SDG", "ar-SD")
        put("SEK", "se-SE")
        put("SGD", "en-SG")
        put("SHP", "en-SH")
        put("SLL", "en-SL")
        put("SOS", "ar-SO")
        put("SRD", "nl-SR")
        put("SSP", "ar-SS")
        put("STD", "pt-ST")
        put("SYP", "ar-SY")
        put("SZL", "en-SZ")
        put("THB", "th-TH")
        put("TND", "ar-TN")
        put("TOP", "en-TO")
        put("TRY", "tr-TR")
        put("TTD", "en-TT")
        put("TWD", "zh-TW")
        put("TZS", "asa-TZ")
        put("UAH", "ru-UA")
        put("UGX", "cgg-UG")
        put("USD", "chr-US")
        put("UYU", "es-UY")
        put("UZS", "uz-UZ")
        put("VEF", "es-VE")
        put("VND", "vi-VN")
        put("VUV", "en-VU")
        put("WST", "en-WS")
        put("XAF", "agq-CM")
        put("XCD", "en-AG")
        put("XOF", "bm-ML")
        put("XPF", "fr-NC")
        put("YER", "ar-YE")
        put("ZAR", "af-ZA")
        put("ZMW", "bem-ZM")
    }

    /**
     * Generate locale based on currency code
     *
     * @param code ISO 4217 code about currency
     *
     * @return locale representing given currency
     */
    fun getLocale(code: String): Locale? {
        // The lookup is exact and case-sensitive, so "usd" misses the table and goes on to the
        // fallback scan.
        val localeString = locales[code]

        return if (localeString != null) {
            // limit = 2 keeps everything after the first hyphen as the country, so "kea-CV"
            // becomes language "kea" and country "CV".
            val localeArray = localeString.split("-", limit = 2)
            Locale(localeArray[0], localeArray[1])
        } else {
            // An empty code returns null directly instead of scanning every available locale.
            if (code.isNotEmpty()) {
                getLocaleFromEnum(code)
            } else {
                null
            }
        }
    }

    /**
     * Builds a currency NumberFormat for each available locale and returns the first one whose
     * currency code equals strCode exactly, so the result depends on the order in which the
     * platform lists its locales. A locale with no currency gives a null code, which never equals
     * strCode. Returns null when nothing matches.
     */
    private fun getLocaleFromEnum(strCode: String): Locale? {
        val locales = NumberFormat.getAvailableLocales()
        for (locale in locales) {
            val currencyCode = NumberFormat.getCurrencyInstance(locale).currency?.currencyCode
            if (strCode == currencyCode) {
                return locale
            }
        }

        return null
    }
}
