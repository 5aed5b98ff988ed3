/*
 * Groups a foreign currency's code, its rate as a string, and its decimal count.
 */
package com.melbetix.cashinfinitylib

data class ForeignCurrencySettings(
    val currencyCode: String,
    val currencyRate: String,
    val currencyDecimals: Int
) {

    /**
     * Returns "€" only for EUR; any other code, such as CZK, is displayed as the code itself.
     */
    val currencySymbol: String
        get() = if (currencyCode == CURRENCY_EUR) "€" else currencyCode

    companion object {
        const val CURRENCY_CZK = "CZK"
        const val CURRENCY_EUR = "EUR"
        const val USE_CASH_MACHINE_EXCHANGE_RATE = "-1"
    }
}
