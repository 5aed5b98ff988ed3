/*
 * Keeps process-wide kiosk settings in one singleton; inspectEnabled is stored in LiveData, so
 * observers see every change.
 */
package com.melbetix.kiosk

import androidx.lifecycle.MutableLiveData

@Suppress("MemberVisibilityCanBePrivate")
object KioskSettings {
    internal val inspectEnabledLive: MutableLiveData<Boolean> = MutableLiveData(false)
    var exitPassword = "EXIT_PASSWORD_PLACEHOLDER"
    var inspectEnabled: Boolean
        set(value) {
            // LiveData.setValue must be called on the main thread.
            inspectEnabledLive.value = value
        }
        get() {
            return inspectEnabledLive.value ?: false
        }

    var paymentTimeout = BuildConfig.PAYMENT_TIMEOUT
}
