/*
 * Stores the chosen scale protocol in the encrypted "melbetix_externalDevices" preferences file,
 * keeping only the enum constant's name and turning it back into a constant on every read.
 */
package com.melbetix.storyouspay.features.usb

import android.content.Context
import androidx.core.content.edit
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import com.melbetix.storyouspay.sharedPreferences.SecureSharedPreferencesClient

class ExternalDevicesSPC(
    context: Context,
    dataStoreKey: DataStoreKey,
) :
    SecureSharedPreferencesClient(context, "melbetix_externalDevices", dataStoreKey) {
    companion object {
        private const val KEY_SCALE_PROTOCOL: String = "scale_protocol"
    }

    var scaleProtocol: ScaleProtocol
        get() {
            val name = preferences.getString(KEY_SCALE_PROTOCOL, null)
            val default = ScaleProtocol.DIALOG_06
            // A missing key, or a stored name that matches no ScaleProtocol constant, gives
            // DIALOG_06 instead of throwing.
            return ScaleProtocol.values().find { it.name == name } ?: default
        }
        set(value) {
            preferences.edit {
                putString(KEY_SCALE_PROTOCOL, value.name)
            }
        }
}
