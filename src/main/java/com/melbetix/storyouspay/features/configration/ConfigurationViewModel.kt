package com.melbetix.storyouspay.features.configration

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.configration.ConfigureDeviceAutoUseCase.Companion.isMissingSubscription
import com.melbetix.storyouspay.features.featureFlagging.FetchFeatureFlagsUseCase
import com.melbetix.storyouspay.fragments.NavigationFragment

import java.io.IOException

import kotlinx.coroutines.CancellationException

import retrofit2.HttpException

import timber.log.Timber

/**
 * Configures the device for a place: automatically (the device is registered for a place) or by
 * the code the user types in. A found configuration replaces all the app's data.
 */
class ConfigurationViewModel(application: Application) : AndroidViewModel(application) {

    sealed class ConfigResult {
        data object Success : ConfigResult()
        data object MissingSubscription : ConfigResult()
        data object ConfigNotFound : ConfigResult()
        data object ConnectionFailed : ConfigResult()
    }

    private val repProvider get() = getApplication<Application>().getRepProvider()

    /**
     * @param confirmSubscription the device asks for a new subscription (subscription deeplink)
     */
    suspend fun autoConfigure(isProduction: Boolean, confirmSubscription: Boolean): ConfigResult {
        val endpoint = loginEndpoint(isProduction)
        return configure(endpoint) {
            ConfigureDeviceAutoUseCase(repProvider.deviceConfig)(deviceToken(), endpoint, confirmSubscription)
        }
    }

    suspend fun codeConfigure(code: String, isProduction: Boolean): ConfigResult {
        val endpoint = loginEndpoint(isProduction)
        return configure(endpoint) {
            ConfigureDeviceByCodeUseCase(repProvider.deviceConfig, repProvider.auth)(code, endpoint)
        }
    }

    /**
     * The configured device starts at the login screen.
     */
    fun navigateToLogin() {
        repProvider.appState.setAppContext(NavigationFragment.AppContext.LOGIN)
    }

    private suspend fun configure(endpoint: String, load: suspend () -> ConfigResponse): ConfigResult {
        val config = try {
            load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return when {
                e.isMissingSubscription() -> ConfigResult.MissingSubscription
                e is HttpException -> ConfigResult.ConfigNotFound
                else -> ConfigResult.ConnectionFailed
            }
        }
        // Without the flags the configuration still applies, with no features switched on.
        val features = try {
            FetchFeatureFlagsUseCase(repProvider.featureFlags)(config.featuresUrl)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.w(e, "Feature flags of the new configuration not loaded")
            emptyMap()
        }
        return try {
            ResetAppDataUseCase(getApplication())(config, endpoint, features)
            ConfigResult.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            ConfigResult.ConnectionFailed
        }
    }

    private fun deviceToken(): String = repProvider.auth.getDeviceToken().orEmpty()

    /**
     * The production login endpoint is the one set in the connection settings, unless those point
     * to the test environment.
     */
    private fun loginEndpoint(isProduction: Boolean): String {
        val configured = getApplication<Application>().getSPCProvider().connectionSettings.loginEndpoint
        return when {
            !isProduction -> TEST_LOGIN_ENDPOINT
            configured == TEST_LOGIN_ENDPOINT -> PRODUCTION_LOGIN_ENDPOINT
            else -> configured
        }
    }

    private companion object {
        const val PRODUCTION_LOGIN_ENDPOINT = "https://login.pos.example"
        const val TEST_LOGIN_ENDPOINT = "https://login.pos-test.example"
    }
}
