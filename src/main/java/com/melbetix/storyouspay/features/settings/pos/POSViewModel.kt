/*
 * Backs the POS settings screen by reading device, master flag and permission values from the
 * repositories, and by storing the logout timeout and the order numbering prefix. The prefix can
 * only be written through storeOrderPrefix, which validates it and saves it uppercased in the bill
 * identification shared preferences.
 */
package com.melbetix.storyouspay.features.settings.pos

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC

import timber.log.Timber

class POSViewModel(application: Application)
    : AndroidViewModel(application), FeaturesProvider by DefaultFeaturesProvider(application) {

    private val deviceConfig: DeviceConfigRepository = application.getRepProvider().deviceConfig
    private val authRepository: AuthRepository = application.getRepProvider().auth
    private val billIdentification: BillIdentificationSPC = application.getSPCProvider().billIdentification

    val device: Device? get() = deviceConfig.device

    val isMaster: Boolean get() = deviceConfig.isMaster

    val autoLogoutIntervals = listOf(15, 30, 60, 120, 300)

    /**
     * Read once when the view model is built, unlike the getters above, so a later permission
     * change is not seen here.
     */
    val canSetLogoutTimeout = authRepository.permissions.canSetLogoutTimeout

    var logoutTimeout: Int
        get() = deviceConfig.getLogoutTimeout()
        set(value) { deviceConfig.setLogoutTimeout(value) }

    var orderNumberingPrefix: String?
        get() = billIdentification.orderNumberingPrefix
        private set(value) { billIdentification.orderNumberingPrefix = value }

    fun storeOrderPrefix(value: String): StorePrefixResult {
        // Only a non-master device needs a prefix. This check runs before the regex because an
        // empty string would pass the regex.
        if (!isMaster && value.isBlank()) {
            return StorePrefixResult.FailedPrefixBlank
        }
        // For example "ab" passes and is stored as "AB", "ab1" gives FailedFormat, and a master
        // device may store an empty prefix.
        if (!ORDER_PREFIX_REGEX.matches(value)) {
            return StorePrefixResult.FailedFormat
        }
        orderNumberingPrefix = value.uppercase()
        Timber.i("Ordering number prefix changed to: ${value.uppercase()}")
        return StorePrefixResult.Success
    }

    companion object {
        // Up to 3 letters
        private val ORDER_PREFIX_REGEX = Regex("^[a-zA-Z]{0,3}$")
    }
}
