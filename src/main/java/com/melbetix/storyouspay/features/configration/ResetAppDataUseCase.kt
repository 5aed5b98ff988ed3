/*
 * Wipes the device's stored session, repository, queue, push and preferences data, then re-seeds
 * connection settings, the API client and feature flags from a fresh configuration response.
 * invoke launches four clearing jobs concurrently inside a supervisorScope, three on the IO
 * dispatcher and the repository reset on Main, so a failure in one does not cancel the others.
 * Once all jobs finish, any failure is only logged, and the reconfiguration steps still run in
 * order: connection settings, endpoint and key URL, API initialisation, feature flags, then the
 * script library check. clearPreferences and clear run inside the jobs; storeConnectionSettings
 * runs only afterwards.
 */
package com.melbetix.storyouspay.features.configration

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.firebase.ktx.Firebase
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.delivery.updateAuth
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardLogs
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.requestQueue.RequestQueue
import com.melbetix.storyouspay.firebase.unauthorize
import com.melbetix.storyouspay.managers.PushyManager
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.requestFactories.HttpHeaderRequestFactory
import com.melbetix.transactions.domain.TransactionsRepository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.joinAll

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import timber.log.Timber

/**
 * Use case for removing all the app data.
 */
internal class ResetAppDataUseCase(
    private val context: Context,
    private val repoProvider: IRepositoryProvider = context.getRepProvider(),
    private val dataService: DataService = context.getDataService(),
) : KoinComponent {

    /**
     * Failures from the clearing phase are not passed to callers. Errors thrown after the jobs,
     * while storing settings, initialising the API or updating feature flags, do propagate.
     */
    suspend operator fun invoke(
        configResponse: ConfigResponse,
        endpoint: String,
        features: Map<String, Boolean>
    ): Unit = supervisorScope {
        Timber.i("Clearing app data")
        val tasks = listOf(
            async(Dispatchers.IO) {
                dataService.loginContainer.logOutPerson(null, true)
                dataService.paymentContainer.mPaymentSessionListContainer.clear()
            },
            async(Dispatchers.Main) {
                // This is the only job on Main. apply lets the private clear receive this same
                // provider as this.
                repoProvider.apply {
                    activePSC.setActivePSC(null)
                    deviceConfig.setTerminal(Terminal.UNPAIRED_TERMINAL)
                    kitchenPrint.clearKitchenScreenPrint()
                    clear(this)
                }
            },
            async(Dispatchers.IO) {
                OfflineQueue(context).apply {
                    // The dump must come before clear(); otherwise the pending requests would be
                    // gone before they reach the log.
                    dumpOfflineRequestsToLogBlocking() //log remaining requests
                    clear()
                }
                // Removes the database with this name from the app's database directory. If it
                // does not exist, the call just returns false and nothing fails.
                context.deleteDatabase("ItemsSearchRank")
                get<TransactionsRepository>().clear()
                get<RequestQueue>().clear()
            },
            async(Dispatchers.IO) {
                // reset topics
                PushyManager.unsubscribeTopics(context)
                // sign out firebase
                Firebase.unauthorize()
                // reset delivery auth and data
                DeliveryConfiguration.updateAuth(repoProvider.deviceConfig)
                DeliveryConfiguration.deliveryModel.clear()
                DeviceBoardLogs.clearConfig()
                FunctionConfig.resetPermissions()
                clearPreferences()
            }
        )

        // joinAll waits for every job whether or not it failed. awaitAll then rethrows one of the
        // failures, which is logged here instead of aborting the reset, so at most one failure is
        // reported.
        runCatching {
            tasks.joinAll()
            tasks.awaitAll()
        }.onFailure {
            Timber.e(it, "App data cleaning failed")
        }

        // Runs only after every clearing job has finished, so the values written from here on
        // cannot be wiped by the concurrent clearing.
        storeConnectionSettings(configResponse)

        repoProvider.apply {
            deviceConfig.apply {
                loginEndpoint = endpoint
                publicKeyUrl = configResponse.publicKeyUrl
            }

            // Initialised after deviceConfig receives the new endpoint and public key URL, so the
            // deviceConfig passed in already holds them.
            ApiProvider.getInstance().init(
                context,
                context.getSPCProvider().connectionSettings,
                deviceConfig,
                auth
            )
            featureFlags.apply {
                saveFeaturesUrl(configResponse.featuresUrl)
                updateFeatureFlags(features)
            }
        }

        dataService.messageContainer.checkPsJsLibrary()
    }

    /**
     * Clear all data stored in shared preferences and apps dataDir.
     */
    private fun clearPreferences() {
        //empty shared prefs file
        context.getSPCProvider().clearAll()
        //delete other shared prefs files
        val packageInfo: ApplicationInfo = context.applicationInfo
        // dataDir is the app's private data directory, and shared preferences live in its
        // shared_prefs folder as XML files.
        val packageDataDir = File(packageInfo.dataDir, "shared_prefs")
        if (packageDataDir.exists() && packageDataDir.isDirectory) {
            val files = packageDataDir.list()
            for (file in files) {
                // Only the file named com.melbetix.storyouspay_preferences is kept; every other
                // preferences file is deleted. Note that replace strips ".xml" wherever it occurs
                // in the name.
                if (file.replace(".xml", "") != "com.melbetix.storyouspay_preferences") {
                    File(packageDataDir, file).delete()
                }
            }
        }
    }

    /**
     * Store credentials needed for connecting to melbetix api.
     *
     * @param config The configuration holding the device id, place id, merchant id and consumer credentials.
     */
    private fun storeConnectionSettings(config: ConfigResponse) {
        with(config) {
            // Each id is written only when the response contains it; a null leaves the stored
            // value untouched. For the device id, the network container's configured headers are
            // reset first, then the device id header is set to the new id.
            deviceId?.run {
                repoProvider.deviceConfig.deviceId = this
                HttpHeaderRequestFactory.resetHttpConfigHeadersRequest(dataService.networkingContainer)
                HttpHeaderRequestFactory.setDeviceIdHeaderRequest(
                    dataService.networkingContainer,
                    this
                )
            }
            placeId?.run { repoProvider.deviceConfig.placeId = this }
            merchantId?.run { repoProvider.deviceConfig.merchantId = this }
            repoProvider.auth.setDeviceTokens(consumerKey, consumerSecret)
        }
    }

    /**
     * Clears all data from repositories
     */
    private suspend fun clear(repoProvider: IRepositoryProvider) {
        // The five repositories are cleared one after another on the caller's dispatcher, which is
        // Main when called from invoke.
        repoProvider.apply {
            auth.clear()
            placeInfo.clear()
            desk.clear()
            menu.clear()
            print.clear()
        }
    }
}
