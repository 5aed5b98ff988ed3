/*
 * Stores the feature-flag endpoint URL through FeatureFlagsSPC, downloads the flag map from that
 * URL and applies it. loadFeatureFlagsAsync runs one background job on this repository's scope
 * that reads the stored URL, calls fetchFeatureFlags on the IO dispatcher and passes the map to
 * updateFeatureFlags. saveFeaturesUrl must have stored a URL first, or the job only logs an error.
 */
package com.melbetix.storyouspay.repositories

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.FeatureFlaggingService
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.sharedPreferences.FeatureFlagsSPC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

class FeatureFlagRepository(
    private val featureFlagsSPC: FeatureFlagsSPC
) : CoroutineScope by CoroutineProviderScope() {

    private var refreshJob: Job? = null
    private val featureFlaggingApi = ApiProvider.instance.get(FeatureFlaggingService::class)

    private val timber get() = Timber.tag("Feature flags")

    private var featuresUrl: String?
        get() = featureFlagsSPC.url
        set(value){
            featureFlagsSPC.url = value
        }

    /**
     * Returns true only when no URL was stored before this call: the first save gives true, and
     * every later save gives false.
     */
    fun saveFeaturesUrl(url: String): Boolean {
        val wasNull = (featuresUrl == null)
        featuresUrl = url
        return wasNull
    }

    fun loadFeatureFlagsAsync(merchant: Merchant?, device: Device?) {
        // A call made while a load is still running is ignored, along with its merchant and
        // device; once the job has finished, a new load can start.
        if (refreshJob?.isActive == true) return

        refreshJob = launch(getProvider().io) {
            try {
                val url = featuresUrl ?: error("FeatureFlags endpoint URL not available")
                val features = fetchFeatureFlags(url)
                updateFeatureFlags(features, merchant, device)

            } catch (e: Throwable) {
                timber.e(e, "Error loading feature flags")
            }
        }
    }

    @Throws(IOException::class, HttpException::class)
    suspend fun fetchFeatureFlags(url: String): Map<String, Boolean> =
        withContext(getProvider().io) {
            featureFlaggingApi().getFeatureFlags(url, SYSTEM_TYPE, 301804)
        }

    fun updateFeatureFlags(flags: Map<String, Boolean>, merchant: Merchant? = null, device: Device? = null) {
        FeatureFlagging.configure(featureFlagsSPC, flags)
        // Permissions are refreshed only when both merchant and device are non-null, while the
        // flags are configured in every case.
        merchant?.let { nonNullMerchant ->
            device?.let { nonNullDevice ->
                FunctionConfig.updatePermissions(nonNullMerchant, nonNullDevice)
            }
        }
    }

    companion object {
        private const val SYSTEM_TYPE = "POS"
    }
}
