/*
 * Saves a map of feature flags as one JSON string, plus a separate URL string, in a named store
 * built on SecureSharedPreferencesClient with the shared DataStoreKey.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import androidx.core.content.edit
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson

private const val SP_NAME: String = "melbetix_featureFlags"

/**Shared preferences for feature flags **/
class FeatureFlagsSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val KEY_FEATURES = "features"
        private const val KEY_FEATURES_URL = "featuresUrl"
    }

    var features: Map<String, Boolean>
        get() = preferences.getString(KEY_FEATURES, null)?.fromJson() ?: emptyMap()
        set(value) {
            // The whole map is replaced, so flags missing from the new map are dropped. The KTX
            // edit block applies rather than commits by default.
            preferences.edit { putString(KEY_FEATURES, value.toJson()) }
        }

    var url: String?
        get() = preferences.getString(KEY_FEATURES_URL, null)
        set(value) {
            preferences.edit { putString(KEY_FEATURES_URL, value) }
        }
}
