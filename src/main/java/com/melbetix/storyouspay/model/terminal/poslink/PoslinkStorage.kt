/*
 * Persists at most one CurrentTransaction as JSON under a single key in the private
 * poslinkTerminal preferences file, so it outlives the process; storing overwrites any earlier
 * value and removing clears it.
 */
package com.melbetix.storyouspay.model.terminal.poslink

import android.content.Context
import androidx.core.content.edit
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson

object PoslinkStorage {

    private const val SHARED_PREFS_NAME = "poslinkTerminal"
    private const val KEY_CURRENT_TRANSACTION = "currentTransaction"

    private fun getSharedPrefs(context: Context) = context.getSharedPreferences(
            SHARED_PREFS_NAME, 0)


    fun storeCurrentRequestId(context: Context, transaction: CurrentTransaction) {
        getSharedPrefs(context).edit {
            putString(KEY_CURRENT_TRANSACTION, transaction.toJson())
        }
    }

    fun removeCurrentRequestId(context: Context) {
        getSharedPrefs(context).edit {
            remove(KEY_CURRENT_TRANSACTION)
        }
    }

    /**
     * Returns null when nothing is stored or after removeCurrentRequestId; the writes above go
     * through edit's asynchronous apply, yet reads from the same preferences see them at once.
     */
    fun getCurrentTransaction(context: Context): CurrentTransaction? =
            getSharedPrefs(context).getString(KEY_CURRENT_TRANSACTION, null)?.fromJson()
}
