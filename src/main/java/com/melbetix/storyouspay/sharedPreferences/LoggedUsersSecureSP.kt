/*
 * Keeps logged-in users as JSON strings keyed by person id, so saving the same id again replaces
 * the earlier entry. getAllUsers decodes each entry back into a map keyed by id.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Person

class LoggedUsersSecureSP(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    /**
     * Returns all saved users
     */
    fun getAllUsers(): Map<String, Person> {
        return getPreferences().all.mapNotNull {
            // Entries that are not strings or fail to parse are skipped rather than failing the
            // whole read.
            runCatching {
                (it.value as String).fromJson<Person>().let { p ->
                    p.personId to p
                }
            }.getOrNull()
        }.toMap()
    }

    fun save(user: Person, force: Boolean = false) {
        val editor = getPreferences().edit()
        editor.putString(user.personId, user.toJson())
        if (force) {
            // commit writes synchronously and blocks until the user is stored, for callers that
            // need it persisted before going on. apply writes in the background.
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun remove(personId: String) {
        val editor = getPreferences().edit()
        editor.remove(personId)
        editor.apply()
    }


    companion object {
        private const val SP_NAME = "loggedUsers"
    }
}
