/*
 * Keeps the active merchant and place in state flows, and each assignment also writes to
 * ActiveUsersSPC and updates the DeviceBoardLogs company or store name. At construction both
 * values are restored from that storage through the same setters. Dealer, tariff and the device
 * count live only in memory. Calling clear nulls all four values, and the nulls are written to
 * storage too.
 */
package com.melbetix.storyouspay.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.api.model.Place
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardLogs
import com.melbetix.storyouspay.features.deviceBoard.companyName
import com.melbetix.storyouspay.features.deviceBoard.storeName
import com.melbetix.storyouspay.model.Dealer
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.Tariff
import com.melbetix.storyouspay.sharedPreferences.ActiveUsersSPC
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import timber.log.Timber

class PlaceInfoRepository(private val activeAuthSPC: ActiveUsersSPC) : KoinComponent {

    var dealer: Dealer? = null
    var tariff: Tariff? = null
    var activeDevicesCount: Int = 0

    private val merchantFlow: MutableStateFlow<Merchant?> = MutableStateFlow(null)
    private val placeFlow: MutableStateFlow<Place?> = MutableStateFlow(null)

    /**
     * This block must stay below the two flow declarations, because the setters it calls write
     * into those flows.
     */
    init {
        // If reading from storage throws, the error is logged and any value already restored is
        // kept.
        runCatching {
            merchant = activeAuthSPC.merchant
            place = activeAuthSPC.place
            DeviceBoardLogs.companyName = activeAuthSPC.merchant?.company
            DeviceBoardLogs.storeName = activeAuthSPC.place?.name
        }.onFailure { Timber.e(it, "Failed to load active auth from persistence.") }
    }

    /**
     * Observers get the flow's current value first, so a merchant restored at construction shows
     * up right away.
     */
    val merchantLive: LiveData<Merchant?> = merchantFlow.asLiveData()

    var merchant: Merchant?
        get() = merchantFlow.value
        set(value) {
            merchantFlow.value = value
            activeAuthSPC.merchant = value
            DeviceBoardLogs.companyName = value?.company
        }

    var place: Place?
        get() = placeFlow.value
        set(value) {
            placeFlow.value = value
            activeAuthSPC.place = value
            DeviceBoardLogs.storeName = value?.name
        }

    fun clear() {
        // Going through the setters means storage and the log names are cleared as well.
        merchant = null
        place = null
        dealer = null
        tariff = null
    }
}
