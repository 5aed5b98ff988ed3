/*
 * Holds the device, place and merchant identifiers as plain strings in a named store built on
 * SecureSharedPreferencesClient with the shared DataStoreKey. Each getter returns null until its
 * setter has run, and each setter saves through apply.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context

private const val KEY_DEVICE_ID = "device_id"
private const val KEY_PLACE_ID = "place_id"
private const val KEY_MERCHANT_ID = "merchant_id"

/**Shared preferences for device identification data**/
class DeviceIdSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        /**
         * This name is public, unlike the store names in the other files, so code outside this
         * class can refer to this store.
         */
        const val SP_NAME: String = "melbetix_deviceId"
    }

    var deviceId: String?
        get() = preferences.getString(KEY_DEVICE_ID, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(KEY_DEVICE_ID, value)
            editor.apply()
        }

    var placeId: String?
        get() = preferences.getString(KEY_PLACE_ID, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(KEY_PLACE_ID, value)
            editor.apply()
        }

    var merchantId: String?
        get() = preferences.getString(KEY_MERCHANT_ID, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(KEY_MERCHANT_ID, value)
            editor.apply()
        }
}
