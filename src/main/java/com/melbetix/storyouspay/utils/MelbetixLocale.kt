/*
 * Holds a fixed list of locales and resolves a language code or an ISO currency code to one of
 * them. Currency lookups try a map built from that list when the object first loads, then fall
 * back to CurrencyLocales. setMerchantLocale only forwards app language setup to Utils.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.model.CurrencyLocales
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC
import java.util.Currency
import java.util.Locale

object MelbetixLocale {
    @JvmField
    val CZE = Locale("cs", "CZ")
    @JvmField
    val PLN = Locale("pl", "PL")
    @JvmField
    val ESP = Locale("es", "ES")
    @JvmField
    val HUN = Locale("hu", "HU")
    @JvmField
    val ENG = Locale("en", "US")
    @JvmField
    val SVK = Locale("sk", "SK")
    @JvmField
    val GBR = Locale("en", "GB")
    @JvmField
    val ISL = Locale("is", "IS")
    @JvmField
    val HRV = Locale("hr", "HR")
    @JvmField
    val DEU = Locale("de", "DE")

    /**
     * Order matters: byLanguage returns the first match, so "en" resolves to ENG (en-US) rather
     * than GBR.
     */
    private val locales: List<Locale> =
        listOf(
            CZE, PLN, ESP, HUN, ENG, SVK, GBR, ISL, HRV,
            DEU
        )
    /**
     * Keys are each locale's currency code, for example CZE gives "CZK". When several locales
     * share a currency, toMap keeps the last one, so "EUR" (ESP, SVK, DEU) maps to DEU.
     */
    private val currencyMap = locales.map { Pair(Currency.getInstance(it).currencyCode, it) }.toMap()

    fun byLanguage(language: String): Locale? {
        return locales.find { it.language == language }
    }

    /**
     * By default the config comes from the context's SPC provider; the application context is
     * passed on rather than the caller's.
     */
    fun setMerchantLocale(context: Context, deviceConfigSPC: DeviceConfigSPC = context.getSPCProvider().deviceConfig) {
        Utils.setupAppLanguage(context.applicationContext, deviceConfigSPC)
    }

    @JvmStatic
    fun byCurrencyCode(code: String): Locale? {
        // An empty code returns null without touching either lookup; an unknown code can still
        // yield null from CurrencyLocales.
        if (code.isEmpty()) {
            return null
        }

        return currencyMap[code] ?: CurrencyLocales.getLocale(code)
    }
}
