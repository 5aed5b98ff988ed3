/*
 * Stores the list of predefined notes as one JSON array string. getNotes decodes the full list,
 * while hasNotes only checks that the array is not empty.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.menu.PredefinedNote
import org.json.JSONArray
import timber.log.Timber

class PredefinedNotesSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {


    fun getNotes(): List<PredefinedNote> {
        return runCatching {
            // Missing data, or data that decodes to null, gives an empty list. Any parse error is
            // logged and also gives an empty list.
            getPreferences().getString(KEY_NOTES, null)?.fromJson<List<PredefinedNote>?>() ?: emptyList()
        }.getOrElse {
            Timber.e(it)
            emptyList()
        }
    }

    fun setNotes(value: List<PredefinedNote>) {
        val editor = getPreferences().edit()
        editor.putString(KEY_NOTES, value.toJson())
        editor.apply()
    }

    fun hasNotes(): Boolean {
        return runCatching {
            // Counts the array elements with org.json instead of decoding the notes. An absent key
            // reads as "[]" and gives false, and text that cannot be parsed is logged and gives
            // false.
            JSONArray(getPreferences().getString(KEY_NOTES, "[]")).length() > 0
        }.getOrElse {
            Timber.e(it)
            false
        }
    }

    companion object {
        private const val SP_NAME = "melbetix_predefinedNotes"

        private const val KEY_NOTES = "notes"
    }
}
