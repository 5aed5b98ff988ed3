/*
 * Checks whether a non-master device can reach its master device's local server. run() returns
 * success at once for the master itself, for a mobile connection or in event mode. Otherwise it
 * needs a local server address and then calls the relay API's info endpoint. A successful call
 * stores the master's tablet id in the device config, and later failures report that stored id.
 * Coroutine cancellation is passed on rather than reported as a failure.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import android.content.Context
import com.melbetix.storyouspay.api.AdminRelayServiceWrapper
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC
import com.melbetix.storyouspay.utils.networking.isConnectedViaMobile
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class ConnectionToMasterDeviceCheck(
    private val api: AdminRelayServiceWrapper,
    private val deviceConfig: DeviceConfigSPC,
    private val featuresProvider: FeaturesProvider,
    private val context: Context
) : Check {

    sealed interface ConnectionToMasterDeviceResult : CheckResult {
        object NoAddressError : ConnectionToMasterDeviceResult
        object DeviceIsMaster : ConnectionToMasterDeviceResult
        /**
         * Carries the address that was tried, the tablet id saved by an earlier successful run,
         * and whether the server answered 503.
         */
        data class ConnectionError(
            val address: String?,
            val lastKnownTabletId: Int?,
            val isConnectedUnavailable: Boolean
        ) : ConnectionToMasterDeviceResult
    }

    /**
     * The check runs only when the features provider allows offline running.
     */
    override suspend fun isActive(): Boolean = featuresProvider.canRunOffline

    override suspend fun run(): State.Done {
        if (deviceConfig.isMaster) {
            return State.Success(ConnectionToMasterDeviceResult.DeviceIsMaster)
        }

        val isConnectedViaMobile = context.isConnectedViaMobile()

        // Mobile data or event mode skips the check with a success that carries no result.
        if (isConnectedViaMobile || featuresProvider.eventModeEnabled) {
            return State.Success()
        }

        val address = deviceConfig.placeSettings?.localServerIP

        if (address == null) {
            return State.Error(ConnectionToMasterDeviceResult.NoAddressError)
        }

        return try {
            val masterTabletId = api.info().tabletId
            deviceConfig.lastKnownMasterTabletId = masterTabletId
            State.Success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other throwable becomes a ConnectionError; only an HTTP 503 sets
            // isConnectedUnavailable.
            val isHttpUnavailable =
                (e as? HttpException)?.code() == STATUS_SERVICE_UNAVAILABLE

            // The address is read again from config, and the tablet id is the one kept from an
            // earlier successful run.
            State.Error(
                ConnectionToMasterDeviceResult.ConnectionError(
                    address = deviceConfig.placeSettings?.localServerIP,
                    lastKnownTabletId = deviceConfig.lastKnownMasterTabletId,
                    isConnectedUnavailable = isHttpUnavailable
                )
            )
        }
    }

    companion object {
        private const val STATUS_SERVICE_UNAVAILABLE = 503
    }
}
