/*
 * Configures the device automatically by sending its brand and serial number, read from the device
 * config repository, to the given endpoint on the IO dispatcher. Failures are logged and rethrown
 * unchanged. Callers can then use the companion's Throwable extension to tell a missing
 * subscription apart from other errors.
 */
package com.melbetix.storyouspay.features.configration

import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.api.model.InternalErrorResponse
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

class ConfigureDeviceAutoUseCase(
    private val deviceConfigRepo: DeviceConfigRepository
) {

    companion object {
        private const val TAG = "Configuration"
        // Error code in a 400 response body that marks a missing subscription
        const val MISSING_SUBSCRIPTION_CODE = 445

        /**
         * Returns true only for an HttpException with status 400 whose error body parses to an
         * InternalErrorResponse with code 445. Any other status, a non-HTTP error, a null body or
         * a null parse result gives false. Errors from reading or parsing the body are caught and
         * logged, and also give false.
         */
        fun Throwable.isMissingSubscription(): Boolean {
            if (this is HttpException) {
                if (code() == 400) {
                    val parsed = runCatching {
                        response()?.errorBody()?.string()?.run {
                            fromJson(object : TypeToken<InternalErrorResponse>() {})
                        }
                    }
                    parsed.exceptionOrNull()?.let {
                        Timber.e("Failed to parse error response body to ${InternalErrorResponse::class.simpleName} - ${it.message}")
                    }
                    return parsed.getOrNull()?.code == MISSING_SUBSCRIPTION_CODE
                }
            }
            return false
        }
    }

    suspend operator fun invoke(
        token: String,
        endpoint: String,
        newSubscription: Boolean
    ): ConfigResponse = withContext(Dispatchers.IO) {
        val deviceBrand: String = deviceConfigRepo.getDeviceBrand()
        val deviceSerialNumber: String = deviceConfigRepo.getDeviceSerialNumber()
        Timber.tag(TAG).i("Auto config, SN: $deviceSerialNumber, Brand: $deviceBrand, Endpoint: $endpoint")

        // The exception is rethrown as it is, not wrapped, so callers can still check it with
        // isMissingSubscription.
        runCatching {
            deviceConfigRepo.autoConfig(endpoint, token, deviceBrand, deviceSerialNumber, newSubscription)
        }.onFailure {
            Timber.tag(TAG).e(it, "Failed to auto config")
        }.getOrThrow()
    }
}
