/*
 * Keeps per-person auth records, the active person id, a public key with its save time and a place
 * data id in one secure preferences file. Each auth is stored under its person id as JSON of a
 * key-value wrapper, so loadAll can rebuild id-auth pairs by scanning every entry. activeAuth
 * chains activePersonId into load. The active id, place id and save write with commit, while the
 * public key and delete use apply.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import androidx.core.content.edit
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.api.toJson

class AuthSP(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    /**
     * Wrapping the auth with its person id lets a record found in a full scan still report which
     * id it belongs to.
     */
    private data class KeyValueWrapper<T>(val key: String, val value: T)

    var publicKeyTimestamp: Long
        get() {
            // A value of -1 means no public key has been set yet.
            return getPreferences().getLong(SP_KEY_PUBLIC_TIMESTAMP, -1)
        }
        private set(value) {
            val editor = getPreferences().edit()
            editor.putLong(SP_KEY_PUBLIC_TIMESTAMP, value)
            editor.apply()
        }

    var publicKey: String?
        get() = getPreferences().getString(SP_KEY_PUBLIC_KEY, null)
        set(value) {
            val editor = getPreferences().edit()
            editor.putString(SP_KEY_PUBLIC_KEY, value)
            editor.apply()
            // Every assignment, including null, stamps the current time, so the timestamp follows
            // the last write.
            publicKeyTimestamp = System.currentTimeMillis()
        }

    var activePersonId: String?
        get() = getPreferences().getString(SP_KEY_ACTIVE_AUTH_PERSON_ID, null)
        set(value) = getPreferences().edit(commit = true) {
            putString(SP_KEY_ACTIVE_AUTH_PERSON_ID, value)
        }

    var placeGlobalDataId: String?
        get() = getPreferences().getString(PLACE_GLOBAL_DATA_ID, null)
        set(value) = getPreferences().edit(commit = true) {
            putString(PLACE_GLOBAL_DATA_ID, value)
        }

    /**
     * This removes only the record. If the person was active, activePersonId still holds the id,
     * and activeAuth then returns null.
     */
    fun delete(personId: String) = getPreferences().edit {
        remove(personId)
    }

    /**
     * Because setActive defaults to true, the saved person also becomes active in the same commit.
     */
    fun save(personId: String, auth: PersonAuth, setActive: Boolean = true) {
        return getPreferences().edit(commit = true) {
            val wrapped = KeyValueWrapper(personId, auth)
            putString(personId, wrapped.toJson())
            if (setActive) {
                putString(SP_KEY_ACTIVE_AUTH_PERSON_ID, personId)
            }
        }
    }

    val activeAuth: PersonAuth?
        get() {
            val personId = activePersonId ?: return null
            return load(personId)
        }

    fun load(personId: String) =
        getPreferences().getString(personId, null)?.runCatching {
            fromJson<KeyValueWrapper<PersonAuth>>().value
        }?.getOrNull()

    /**
     * Matches either token field and returns the first hit with its person id, or null if nothing
     * matches. It parses every entry on each call.
     */
    fun findAuth(accessToken: String): Pair<String, PersonAuth>? {
        return loadAll().find { (_, auth) ->
            auth.accessToken == accessToken ||
            auth.saltIdAccessToken == accessToken
        }
    }

    fun loadAll(): List<Pair<String, PersonAuth>> {
        // Entries that are not strings, or whose text does not parse as a wrapper, are dropped.
        // This skips the fixed-key values unless they happen to parse.
        return getPreferences().all?.mapNotNull { (_, value) ->
            runCatching {
                (value as String).fromJson<KeyValueWrapper<PersonAuth>>().let { it.key to it.value }
            }.getOrNull()
        } ?: emptyList()
    }

    companion object {
        private const val SP_KEY_PUBLIC_TIMESTAMP = "publicKeyTimestamp"
        private const val SP_KEY_PUBLIC_KEY = "publicKey"
        private const val SP_KEY_ACTIVE_AUTH_PERSON_ID = "activeAuthPersonId"
        private const val PLACE_GLOBAL_DATA_ID = "placeGlobalDataId"
        private const val SP_NAME = "melbetix_auth"
    }
}
