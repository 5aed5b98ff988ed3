/*
 * Persists the return currency option as a string preference under "returnOption" and converts it
 * to and from the enum through enumMapper.
 */
package com.melbetix.storyouspay.features.settings

import com.melbetix.storyouspay.api.model.ReturnCurrencyOption
import com.melbetix.storyouspay.features.settings.currencies.CurrencySPC
import com.melbetix.storyouspay.sharedPreferences.map
import com.melbetix.storyouspay.sharedPreferences.stringPref

class SettingsRepository(currencySPC: CurrencySPC) {
    var returnCurrencyOption: ReturnCurrencyOption by currencySPC.stringPref("returnOption").map(enumMapper(ReturnCurrencyOption.DEFAULT))
}

/**
 * A null string yields default; a non-null string that names no constant makes enumValueOf throw
 * IllegalArgumentException.
 */
inline fun <reified T : Enum<T>> enumMapper(default: T): (String?) -> T {
    return {
        it?.let { enumValueOf<T>(it) } ?: default
    }
}
