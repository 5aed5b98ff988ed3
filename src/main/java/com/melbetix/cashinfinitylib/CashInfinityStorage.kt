/*
 * Keeps a single session id in an app-private SharedPreferences file, so it survives process
 * restarts.
 */
package com.melbetix.cashinfinitylib

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit

class CashInfinityStorage(
    context: Context,
) {
    private val storage: SharedPreferences = context
        .getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE)

    var sessionId: String?
        get() = storage.getString(KEY_SESSION_ID, null)
        set(value) = storage.edit { putString(KEY_SESSION_ID, value) }

    companion object {
        private const val SHARED_PREFS_NAME = "cash_infinity_prefs"
        private const val KEY_SESSION_ID = "sessionId"
    }
}
