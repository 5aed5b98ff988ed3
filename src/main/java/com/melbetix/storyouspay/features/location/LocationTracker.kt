/*
 * Singleton that asks for location permission and then listens for GPS and network location
 * updates, publishing the most accurate fix through a LiveData. start launches the permission
 * request on the main dispatcher, and only its grant callback calls startLocationListener, which
 * registers the shared listener and seeds the value from last known locations. Listener callbacks
 * and that seeding both funnel into onNewLocations.
 */
package com.melbetix.storyouspay.features.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.permissions.RequiredPermissionUseCase
import com.melbetix.storyouspay.features.permissions.locationPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("MissingPermission")
object LocationTracker {

    /**
     * Updates come no more often than every 30 seconds and only after at least 25 metres of
     * movement.
     */
    private const val MIN_TIME: Long = 30000 // 30 seconds
    private const val MIN_DISTANCE_METERS = 25f

    private val permissionsRequest by lazy { RequiredPermissionUseCase() }

    /**
     * Stays null until a first non-null fix arrives.
     */
    val lastLocationLive = MutableLiveData<Location?>()

    /**
     * Created once and registered with both providers, so both update streams reach the same
     * callback.
     */
    private val locationListener: LocationListener by lazy {
        object : EmptyLocationListener() {
            override fun onLocationChanged(location: Location) {
                onNewLocations(location)
            }
        }
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    private fun startLocationListener(ctx: Context) {
        ContextCompat.getSystemService(ctx, LocationManager::class.java)?.let { locationManager ->
            runCatching {
                // Each provider is registered only if enabled; if neither is, the value is still
                // seeded from last known locations below.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME,
                        MIN_DISTANCE_METERS,
                        locationListener
                    )
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME,
                        MIN_DISTANCE_METERS,
                        locationListener
                    )
                }

                val gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                // Either fix may be null; for example GPS at 8 m and network at 40 m accuracy
                // keeps the GPS fix.
                onNewLocations(gpsLoc, netLoc)
            }.onFailure {
                Timber.d("Failed start tracking location. Caused by ${it.message}")
            }
        }
    }

    @Synchronized
    private fun onNewLocations(vararg locations: Location?) {
        Timber.d("New locations ${locations.map { "{lat=${it?.latitude},long=${it?.longitude}}" }}")
        // Accuracy is a radius in metres, so the smallest value is the best fix; if every input is
        // null, the previous value is kept.
        val best = locations
            .filterNotNull()
            .minByOrNull { it.accuracy }
        lastLocationLive.value = best ?: lastLocationLive.value
    }

    fun start(ctx: Context) {
        CoroutineScope(Dispatchers.Main).launch {
            permissionsRequest.invoke(ctx, R.string.location_request_explanation, locationPermissions) {
                startLocationListener(ctx)
            }
        }
    }
}
