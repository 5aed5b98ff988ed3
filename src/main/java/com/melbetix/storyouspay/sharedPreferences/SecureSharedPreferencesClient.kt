/*
 * Delegates all SharedPreferences calls to a SecurePreferences opened with dataStoreKey.secretKey
 * and the given name, and adds helpers to clear it or edit it with a synchronous commit.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.securepreferences.SecurePreferences

open class SecureSharedPreferencesClient(
    context: Context,
    name: String,
    dataStoreKey: DataStoreKey
) : SharedPreferences by SecurePreferences(
    context, dataStoreKey.secretKey, name
) {
    fun clear() {
        // This edit applies the change asynchronously, unlike commit below.
        preferences.edit {
            clear()
        }
    }

    protected val preferences: SharedPreferences
        /**
         * JvmName keeps this getter from clashing with getPreferences() on the JVM.
         */
        @JvmName("preferences") get() = this

    protected fun getPreferences(): SharedPreferences = preferences

    /**
     * Edits this file and writes the change synchronously.
     */
    protected fun commit(block: SharedPreferences.Editor.() -> Unit) {
        preferences.edit(commit = true, action = block)
    }
}
