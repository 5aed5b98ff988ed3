package com.melbetix.delivery.common

import android.view.ViewStub
import androidx.fragment.app.FragmentManager
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.repositories.DeliveryRepository

/**
 * How the app plugs into the delivery orders: repository, place, callbacks and what the delivery
 * screens may offer.
 */
object DeliveryConfiguration {

    var deliveryRepository: DeliveryRepository? = null

    val deliveryModel = DeliveryModel()

    var placeInfo: PlaceInfo? = null

    var formatter: Formatter? = null

    var acceptEnabled: (DeliveryOrder) -> Boolean = { it.state == DeliveryOrder.STATE_NEW }

    var dispatchEnabled: (DeliveryOrder) -> Boolean = { false }

    var printBillVisible: (DeliveryOrder) -> Boolean = { false }

    var printBillEnabled: (DeliveryOrder) -> Boolean = { false }

    /** Prints the bill of the order with this id. */
    var printBillBy: suspend (String) -> Unit = {}

    /** Puts the app's action button into the delivery screen. */
    var onCreateActionButton: ((ViewStub, FragmentManager) -> Unit)? = null

    var onUnauthorizedError: () -> Unit = {}

    var showSettingsBar = false

    /** Why this device may not dispatch orders, or null when it may. */
    var dispatchDisabledReason: String? = null
        private set

    fun setGlobalDispatchDisabled(disabled: Pair<Boolean, String>) {
        dispatchDisabledReason = disabled.second.takeIf { disabled.first }
    }
}
