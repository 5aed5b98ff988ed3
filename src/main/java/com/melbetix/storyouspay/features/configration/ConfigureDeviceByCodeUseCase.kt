/*
 * Loads the device configuration for a configuration code from the given endpoint on the IO
 * dispatcher, sending the stored device token with the request. Failures are logged with the code
 * and then rethrown unchanged.
 */
package com.melbetix.storyouspay.features.configration

import com.melbetix.storyouspay.api.AuthTokensProvider
import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ConfigureDeviceByCodeUseCase (
    private val deviceConfigRepo: DeviceConfigRepository,
    private val tokenProvider: AuthTokensProvider
) {
    companion object {
        private const val TAG = "Configuration"
    }

    suspend operator fun invoke(code: String, endpoint: String): ConfigResponse = withContext(Dispatchers.IO) {
        runCatching {
            Timber.tag(TAG).i("Code configure, code: '$code' endpoint: $endpoint")
            // If no device token is stored, an empty string is sent in its place rather than
            // failing here.
            deviceConfigRepo.loadConfig(endpoint, code, tokenProvider.getDeviceToken().orEmpty())
        }.onFailure {
            Timber.tag(TAG).e(it, "Failed to configure device by code $code")
        }.getOrThrow()
    }
}
