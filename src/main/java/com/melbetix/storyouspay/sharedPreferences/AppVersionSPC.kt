/*
 * Persists the app version number as an int in a secure preferences file and reads it back,
 * accepting an older string format as well.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

class AppVersionSPC(context: Context, dataStoreKey: DataStoreKey): SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    fun getVersion(): Int {
        // If the key holds a string, getInt throws and the recovery parses the text before the
        // first space, so "12 beta" gives 12. Any further failure, such as non-numeric text,
        // yields 0.
        return runCatching {
            getPreferences().getInt(VERSION, 0)
        }.recoverCatching {
            // older versions stored the version as a string
            getPreferences().getString(VERSION, "0")?.split(" ".toRegex())?.get(0)?.toInt() ?: 0
        }.getOrDefault(0)
    }

    fun setVersion(version: Int) {
        val editor = getPreferences().edit()
        editor.putInt(VERSION, version)
        editor.apply()
    }


    companion object {
        private const val SP_NAME = "melbetix_appVersion"
        private const val VERSION = "version"
    }
}
