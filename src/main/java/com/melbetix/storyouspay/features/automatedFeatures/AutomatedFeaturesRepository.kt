/*
 * Loads automated-feature settings only while their feature flag is on. A flag that is off, a
 * failed request and a feature the server marks as disabled all return null.
 */
package com.melbetix.storyouspay.features.automatedFeatures

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import timber.log.Timber

class AutomatedFeaturesRepository {
    private val api = ApiProvider.getInstance().get(AutomatedFeaturesApi::class)

    private suspend fun <T> getSettings(
        flagName: String,
        block: suspend () -> AutomatedFeature<T>
    ): T? {
        if (!FeatureFlagging.isEnabled(flagName)) {
            Timber.i("Automated feature '$flagName' is disabled")
            return null
        }

        // Any failure thrown by block, such as a network error, is logged and yields null instead
        // of reaching the caller.
        val result = runCatching { block() }
        result.exceptionOrNull()?.also {
            Timber.e(it, "Error loading automated feature '$flagName'")
        }

        // Settings are returned only when the loaded feature's enabled field is true.
        return result.getOrNull()?.takeIf { it.enabled }?.settings
    }

    suspend fun getSkiResortLoyalty(merchantId: String, placeId: String): SkiResortLoyaltyConfig? {
        // This one name is both the flag that is checked and the label used in log messages.
        return getSettings("skiResortLoyalty") {
            api().getSkiResortLoyaltyFeature(merchantId, placeId)
        }
    }
}
