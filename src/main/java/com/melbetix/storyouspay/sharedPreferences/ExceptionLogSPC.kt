/*
 * Keeps only the most recent exception text: each set replaces the earlier one, and the getter
 * gives null until one is saved.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

/**Shared preferences to help identify issues*/
class ExceptionLogSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val SP_NAME: String = "melbetix_exceptionLog"
    }

    var lastException: String?
        get() = preferences.getString(SP_NAME, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(SP_NAME, value)
            editor.apply()
        }

}
