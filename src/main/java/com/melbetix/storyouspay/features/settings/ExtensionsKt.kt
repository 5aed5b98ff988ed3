/*
 * Extension helpers for the settings screens: printer status and connection checks, preference
 * icons and lookups, and lifecycle-bound flow collection.
 */
package com.melbetix.storyouspay.features.settings

import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun Preference.setDrawable(@androidx.annotation.DrawableRes drawable: Int) {
    icon = AppCompatResources.getDrawable(context, drawable)
}

/**
 * True when there is no status or when any single listed fault flag is set.
 */
fun PrinterStatus?.shouldShowAlert() = (this == null
        || !isAvailable
        || isBusy
        || isCoverOpen
        || paperNearEmpty
        || isLowVoltage
        || isOverheating
        || noPaper)

/**
 * Serial connections get the USB label, and unrecognised types fall back to conn_unknown.
 */
@StringRes
fun DevicePrinter.getConnectionTypeDescriptionResId() = when (connectionType) {
    ExternalDevice.CONN_LAN -> R.string.conn_lan
    ExternalDevice.CONN_WIFI -> R.string.conn_wifi
    ExternalDevice.CONN_BT -> R.string.conn_bluetooth
    ExternalDevice.CONN_SERIAL -> R.string.conn_usb
    else -> R.string.conn_unknown
}

fun DevicePrinter.hasFunction(function: Int): Boolean = functions.contains(function)

/**
 * With no arguments this is always false.
 */
fun DevicePrinter.isType(@ExternalDevice.ConnectionType vararg type: Int) =
    type.contains(connectionType)

fun <T : Preference> preference(key: String): ReadOnlyProperty<PreferenceFragmentCompat, T> =
    object : ReadOnlyProperty<PreferenceFragmentCompat, T> {

        // The key is looked up on every read, so the property must only be read after the
        // preference screen is set.
        override fun getValue(thisRef: PreferenceFragmentCompat, property: KProperty<*>): T =
            thisRef.preferenceScreen.findPreference<T>(key) as T
    }

fun <T> Flow<T>.lifecycleOnEach(lifecycle: Lifecycle, block: (T) -> Unit) {
    // Collects only while the lifecycle is at least STARTED and restarts each time it returns to
    // STARTED.
    lifecycle.coroutineScope.launch {
        flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { block(it) }
    }
}
