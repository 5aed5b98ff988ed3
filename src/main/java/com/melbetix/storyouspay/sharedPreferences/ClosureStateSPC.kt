/*
 * Persists one nullable string saying which terminal is running a closure, read and written
 * through the secure preferences client.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

class ClosureStateSPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val SP_NAME = "melbetix_closureState"
        private const val RUNNING_CLOSURE = "running_closure_on_terminal"
    }

    var runningClosureOnTerminal: String?
        get() = preferences.getString(RUNNING_CLOSURE, null)
        set(value) = commit {
            // Storing null through this setter writes null for the key, so the getter then returns
            // null.
            putString(RUNNING_CLOSURE, value)
        }
}
