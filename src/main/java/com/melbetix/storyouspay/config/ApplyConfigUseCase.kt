/*
 * Applies one fixed configuration in a set order. Credentials and device identifiers are stored
 * synchronously, and then the feature flags are fetched in the background.
 */
package com.melbetix.storyouspay.config

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.features.featureFlagging.FetchFeatureFlagsUseCase
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.FeatureFlagRepository
import kotlinx.coroutines.launch

class ApplyConfigUseCase (
    private val authRepository: AuthRepository,
    private val deviceConfigRepository: DeviceConfigRepository,
    private val featureFlagRepository: FeatureFlagRepository,
) {

    operator fun invoke(config: FixedConfigDataSet) {
        authRepository.setDeviceTokens(config.consumerKey, config.consumerSecret)
        deviceConfigRepository.apply {
            merchantId = config.merchantId
            placeId = config.placeId
            deviceId = config.deviceId
            // dataSet belongs to the DeviceConfigRepository type, not to the instance this apply
            // block targets.
            DeviceConfigRepository.dataSet = config
        }

        // The URL is saved before the fetch starts, so it stays stored even if the fetch later
        // fails.
        featureFlagRepository.saveFeaturesUrl(config.featureFlaggingUrl)
        val fetchFeatureFlags = FetchFeatureFlagsUseCase(featureFlagRepository)
        // launch returns at once, so invoke finishes before the flags arrive.
        CoroutineProviderScope().launch {
            // runCatching catches any exception from the fetch, and on failure the flag repository
            // is not updated.
            runCatching { fetchFeatureFlags(config.featureFlaggingUrl) }
                .onSuccess {
                featureFlagRepository.updateFeatureFlags(it)
            }
        }
    }
}
