/*
 * Ties app-wide work to activity lifecycle callbacks. TimestampUtil is started and stopped from
 * the base class's first-started and last-stopped hooks. The battery receiver and the network
 * check follow the resumed activity, and location updates reach the fiscalizer while an activity
 * is started. The receiver is registered with one activity at a time, held weakly, and removed on
 * pause or before it is registered again on resume. Errors from registering or unregistering are
 * logged and reported instead of thrown.
 */
package com.melbetix.storyouspay.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.TimestampUtil
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.connectionStatus.ConnectionStatusRepository
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizer
import com.melbetix.storyouspay.features.location.LocationRepository
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.receivers.BatteryStateReceiver
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CommonLifecycleCallbacks(
    context: Context,
    private val connectionStatus: ConnectionStatusRepository,
    private val locationRepo: LocationRepository,
) : ActivityAliveCallback(),
    CoroutineScope {

    /**
     * Held weakly so a finished activity is not kept in memory; unregisterReceivers uses it to
     * unregister from the same activity that registered.
     */
    private var registeredActivity: WeakReference<Activity>? = null

    private val coroutineProvider = CoroutineProviderScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineProvider.coroutineContext

    private val featuresProvider: FeaturesProvider by lazy { DefaultFeaturesProvider(context) }

    internal val batteryStateReceiver = BatteryStateReceiver()

    internal val batteryIntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_BATTERY_CHANGED)
    }

    override fun onFirstActivityStarted(activity: Activity) {
        TimestampUtil.start(activity)
    }

    override fun onLastActivityStopped(activity: Activity) {
        TimestampUtil.stop(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Removes the receiver from any earlier activity that still holds it, so it is not left
        // registered on two activities.
        unregisterReceivers()

        recoverAndLog { activity.registerReceiver(batteryStateReceiver, batteryIntentFilter) }

        registeredActivity = WeakReference(activity)

        connectionStatus.startNetworkCheck()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        unregisterReceivers()
        connectionStatus.stopNetworkCheck()
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        observeLocationForFiscalizer(locationRepo, activity)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)

        // Only LifecycleOwner activities got an observer in observeLocationForFiscalizer, so only
        // they have observers to remove.
        if (activity is LifecycleOwner) {
            locationRepo.lastLocationLive.removeObservers(activity)
        }
    }

    private fun observeLocationForFiscalizer(locationRepository: LocationRepository, activity: Activity) {
        if (activity !is LifecycleOwner) return
        // The observer is tied to the activity's lifecycle, and onActivityStopped removes it
        // again, so each start adds one observer.
        locationRepository.lastLocationLive.observe(activity) { location ->
            if (location == null) return@observe
            if (featuresProvider.isSlovakianFiscalizationRequired()) {
                runCatching {
                    // Runs on a new scope on Dispatchers.Default rather than this class's
                    // coroutineContext; a null fiscalizer skips the update.
                    CoroutineScope(Dispatchers.Default).launch {
                        runCatching {
                            availableFiscalizer(activity)?.updateLocation(location)
                        }.onFailure {
                            Timber.e(it, "Failed to update location")
                        }
                    }
                }
            }
        }
    }

    /**
     * Resume and pause both call this, and it reads and then clears the shared reference, so calls
     * are serialized.
     */
    @Synchronized
    private fun unregisterReceivers() {
        recoverAndLog { registeredActivity?.get()?.unregisterReceiver(batteryStateReceiver) }
        registeredActivity?.clear()
    }

    /**
     * With condition false the block is skipped; any throwable from the block goes to Timber and
     * Crashlytics instead of reaching the caller.
     */
    private fun recoverAndLog(condition: Boolean = true, block: () -> Unit) {
        @Suppress("TooGenericExceptionCaught")
        runCatching {
            if (condition) {
                block()
            }
        }.onFailure {
            Timber.e(it)
            CrashlyticsUtil.logException(it)
        }
    }
}
