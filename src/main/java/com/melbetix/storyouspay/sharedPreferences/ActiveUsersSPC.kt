/*
 * Stores the current merchant and place as JSON strings in a secure preferences file and parses
 * them back into objects on each read. A missing key reads as null, and assigning null stores a
 * null string under the key.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.Place
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Merchant

class ActiveUsersSPC(context: Context, dataStoreKey: DataStoreKey): SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    var merchant: Merchant?
        get() = getPreferences().getString(SP_KEY_MERCHANT_JSON, null)?.fromJson<Merchant>()
        set(value) {
            // Each setter uses its own editor and saves with apply, so the two properties are
            // written independently and a read straight after an assignment sees the new value in
            // memory.
            val editor = getPreferences().edit()
            editor.putString(SP_KEY_MERCHANT_JSON, value?.toJson())
            editor.apply()
        }

    var place: Place?
        get() = getPreferences().getString(SP_KEY_PLACE_JSON, null)?.fromJson<Place>()
        set(value) {
            val editor = getPreferences().edit()
            editor.putString(SP_KEY_PLACE_JSON, value?.toJson())
            editor.apply()
        }

    companion object {
        private const val SP_NAME = "melbetix_activeUser"
        private const val SP_KEY_MERCHANT_JSON = "merchantJson"
        private const val SP_KEY_PLACE_JSON = "placeJson"
    }
}
