/*
 * Backs the splash screen by exposing the app startup progress and deciding whether the device is
 * set up. It can also take a configuration file named in the launching intent's extra. That file
 * is applied only when no consumer key exists yet. ConfigLoader reads it and hands the parsed set
 * to the apply-config use case, which is built from Koin-provided repositories.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.config.ApplyConfigUseCase
import com.melbetix.storyouspay.config.ConfigLoader
import com.melbetix.storyouspay.config.FixedConfigDataSet
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.FeatureFlagRepository
import com.melbetix.storyouspay.startup.AppStartupManager
import com.melbetix.storyouspay.startup.StartupProgress

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import timber.log.Timber

class SplashViewModel(application: Application) : AndroidViewModel(application), KoinComponent {
    companion object {
        private const val ARG_CONFIG = "config"
    }

    private val authRepository: AuthRepository by inject()

    /**
     * Lazy, so the device config and feature flag repositories are resolved from Koin only when a
     * config is first applied.
     */
    private val applyConfig by lazy {
        ApplyConfigUseCase(authRepository, get<DeviceConfigRepository>(), get<FeatureFlagRepository>())
    }

    val initProgress: Flow<StartupProgress> = AppStartupManager.startupProgress

    fun isConfigured(): Boolean {
        return authRepository.hasDeviceTokens
    }

    /**
     * Returns true only when a load was started. A missing extra or an existing consumer key gives
     * false.
     */
    fun setConfigFromIntent(intent: Intent): Boolean {
        val fileName = intent.getStringExtra(ARG_CONFIG)
        if (fileName != null) {
            // This uses the consumer key, not the device tokens that isConfigured checks, to
            // decide whether a config was already applied.
            if (authRepository.consumerKey == null) {
                ConfigLoader.load(getApplication(), fileName) { config: FixedConfigDataSet -> applyConfig(config) }
                return true
            } else {
                Timber.w("Ignoring $fileName - already configured")
            }
        }
        return false
    }
}
