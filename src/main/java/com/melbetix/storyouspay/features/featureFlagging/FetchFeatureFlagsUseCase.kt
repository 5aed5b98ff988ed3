/*
 * Fetches the flag map from a given URL through FeatureFlagRepository on the IO dispatcher. Any
 * failure is logged under the Feature Flags tag, and getOrThrow then rethrows the same exception
 * to the caller.
 */
package com.melbetix.storyouspay.features.featureFlagging

import com.melbetix.storyouspay.repositories.FeatureFlagRepository

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

import timber.log.Timber

class FetchFeatureFlagsUseCase(
    private val featureFlagRepo: FeatureFlagRepository
) {
    @Throws(IOException::class, HttpException::class)
    suspend operator fun invoke(url: String): Map<String, Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            featureFlagRepo.fetchFeatureFlags(url)
        }.onFailure {
            Timber.tag(TAG).e(it, "Failed to fetch FeatureFlags")
        }.getOrThrow()
    }

    companion object {
        private const val TAG = "Feature Flags"
    }
}
