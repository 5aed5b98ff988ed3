/*
 * Stores a set of desk ids in secure preferences for each user hash. putIds writes the list as a
 * set, and getIds reads it back as a list, returning an empty list when nothing is stored.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

class FilteredDesksSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {


    fun getIds(userHash: String): List<String> {
        return getPreferences().getStringSet(userHash, emptySet<String>())?.toList()
            ?: emptyList()
    }

    fun putIds(userHash: String, ids: List<String>) {
        val editor = getPreferences().edit()
        // Converting to a set drops duplicate ids, and the SharedPreferences string-set API does
        // not promise to keep the order of the list passed in.
        editor.putStringSet(userHash, ids.toSet())
        editor.apply()
    }


    companion object {
        private const val SP_NAME = "melbetix_filteredDesks"
    }
}
