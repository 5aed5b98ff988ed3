/*
 * Keeps the id of the last selected section under one preference key. The getter returns null
 * until a value is saved.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

class LastSectionSelectedSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {


    fun getLastSelectedSection(): String? {
        return getPreferences().getString(KEY_MAP_ID, null)
    }

    fun setLastSelectedSection(value: String?) {
        val editor = getPreferences().edit()
        // Passing null removes the entry, so the getter returns null again.
        editor.putString(KEY_MAP_ID, value)
        editor.apply()
    }

    companion object {
        private const val SP_NAME = "melbetix_lastSectionSelected"

        private const val KEY_MAP_ID = "mapId"
    }
}
