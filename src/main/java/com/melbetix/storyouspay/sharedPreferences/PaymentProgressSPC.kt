/*
 * Persists a payment in progress as a pair of a JSON-encoded PayDataStorage and an integer state,
 * stored under two keys. Reading paymentProgress rebuilds the pair only when the data entry
 * exists, and setting it to null removes both entries.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

class PaymentProgressSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    private fun getState(): Int {
        return getPreferences().getInt(KEY_STATE, 0)
    }

    private fun setState(state: Int) {
        val editor = getPreferences().edit()
        editor.putInt(KEY_STATE, state)
        editor.apply()
    }

    private fun getPayData(): String? {
        return getPreferences().getString(KEY_DATA, null)
    }

    private fun setPayData(data: String?) {
        val editor = getPreferences().edit()
        editor.putString(KEY_DATA, data)
        editor.apply()
    }

    var paymentProgress: Pair<PayDataStorage, Int>?
        get() {
            val payData = getPayData()
            return if (payData != null) {
                // If the stored JSON decodes to null, the whole result is null. The state defaults
                // to 0 when its key is missing.
                payData.fromJson<PayDataStorage?>()?.let { Pair(it, getState()) }
            } else null
        }
        set(value) {
            // Both keys are removed through one editor, so they are removed together.
            if (value == null) {
                val editor = getPreferences().edit()
                editor.remove(KEY_DATA)
                editor.remove(KEY_STATE)
                editor.apply()
            } else {
                // State and data go through two separate editors, each applied on its own rather
                // than in one edit.
                setState(value.second)
                setPayData(value.first.toJson())
            }
        }

    companion object {
        private const val SP_NAME = "melbetix_paymentProgress"

        private const val KEY_DATA = "data"
        private const val KEY_STATE = "state"
    }
}
