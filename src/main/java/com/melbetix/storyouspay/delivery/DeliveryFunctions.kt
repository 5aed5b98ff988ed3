/*
 * Connects the delivery module's global DeliveryConfiguration to this app's repositories and
 * services, and adds helpers for dispatching orders and reading order data. config sets the rules
 * for dispatch and bill printing and auto-confirms incoming orders. It also sends dispatched and
 * confirmed orders to one shared DeliveryOrderObserver, and prints bills by loading them on IO and
 * then waiting for the reprint callback. updateAuth sets placeInfo, which the auto-confirm check
 * reads. dispatchAsync looks up a session's order through the configured repository and otherwise
 * calls the onDispatchedOrderNotFound hook, which config assigns.
 */
package com.melbetix.storyouspay.delivery

import android.location.Location
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.delivery.common.DeliveryModel
import com.melbetix.delivery.common.PlaceInfo
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.repositories.DeliveryException
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import timber.log.Timber

fun DeliveryConfiguration.config(repositoryProvider: IRepositoryProvider, dataServiceProvider: IDataServiceProvider) {
    deliveryRepository = repositoryProvider.delivery
    // Dispatch is allowed only for orders that are already paid and in state CONFIRMED. For
    // example, a paid order in any other state stays disabled.
    dispatchEnabled = { it.alreadyPaid && it.state == "CONFIRMED" }
    printBillVisible = { it.state == "DISPATCHED" }
    // Reads the current printBillVisible on every call
    printBillEnabled = { printBillVisible(it) }
    deliveryModel.newOrdersInterceptor = { orders ->
        orders.forEach { order ->
            if (acceptEnabled(order)) {
                // Auto-confirm needs the order's own flag and the place setting. A null placeInfo,
                // before updateAuth has set one, turns it off. A failed confirm is only logged, so
                // the loop goes on to the remaining orders.
                if (order.autoConfirm == true && placeInfo?.autoConfirmEnabled == true) {
                    runCatching {
                        deliveryModel.confirm(order)
                    }.exceptionOrNull()?.let { e ->
                        Timber.w("Delivery confirm failed: ${(e as? DeliveryException)?.error ?: e.message}")
                    }
                }
            }
        }
    }
    // One observer instance is shared by the dispatched, confirmed and not-found hooks below.
    val deliveryOrderObserver = DeliveryOrderObserver(repositoryProvider, dataServiceProvider)
    deliveryModel.dispatchedOrderInterceptor = { order ->
        deliveryOrderObserver.onDeliveryOrderDispatch(order)
    }
    deliveryModel.confirmedOrderInterceptor = {order ->
        deliveryOrderObserver.onDeliveryOrderConfirmed(order)
    }
    onDispatchedOrderNotFound = { deliveryOrderObserver.onDeliveryOrderNotFound(it) }
    formatter = DeliveryConfigurationFormatter()
    onCreateActionButton = DeliveryButtonCreateFunction()
    onUnauthorizedError = { dataServiceProvider.loginContainer.logOutPerson(null, false) }
    printBillBy = { orderId ->
        val bill = withContext(Dispatchers.IO) { repositoryProvider.billsRepository.loadPaymentBillBy(orderId) }
        suspendCancellableCoroutine<Unit> {
            dataServiceProvider.billContainer.reprintBill(bill, object : ViewModelResponseHandler<Any, Any>() {
                override fun onResponse(response: Any?, errorResponse: Any?) {
                    it.resume(Unit)
                }
            })
        }
    }
}

fun DeliveryConfiguration.updateAuth(deviceConfigRepo: DeviceConfigRepository) {
    val placeId = deviceConfigRepo.placeId
    val merchantId = deviceConfigRepo.merchantId
    // placeInfo is cleared to null unless both placeId and merchantId are present.
    placeInfo = if (placeId != null && merchantId != null) {
        PlaceInfo(placeId, merchantId, deviceConfigRepo.isMaster)
    } else null
}

/**
 * Global hook with a no-op default until config replaces it.
 */
var onDispatchedOrderNotFound: (PSContainer) -> Unit = {}
fun DeliveryModel.dispatchAsync(orderProviderInfo: OrderProviderInfo?, onOrderNotFound: () -> Unit) {
    with(CoroutineProviderScope()) { launch(getProvider().io) {
        // Failures while loading or dispatching are logged here. onOrderNotFound runs only when
        // no order is obtained: no info, no orderId, no repository, or getOrder returns null.
        runCatching {
            val order = orderProviderInfo?.orderId?.let { DeliveryConfiguration.deliveryRepository?.getOrder(it) }
            if(order != null) {
                dispatch(order)
            } else {
                withContext(getProvider().main) {
                    onOrderNotFound()
                }
            }
        }.exceptionOrNull()?.let { e ->
            if (e is CancellationException) throw e
            Timber.w("Delivery dispatch failed: ${(e as? DeliveryException)?.error ?: e.message}")
        }
    } }
}

fun dispatchAsync(psc: PSContainer) {
    // Wraps the hook so that it receives the same container whose order could not be found.
    DeliveryConfiguration.deliveryModel.dispatchAsync(psc.paymentSession.orderProviderInfo) {
        onDispatchedOrderNotFound(psc)
    }
}

/**
 * Gives a Location only when the customer's address has both a latitude and a longitude. A null
 * receiver or a missing part gives null.
 */
fun DeliveryOrder?.getLocation(): Location? {
    if (this?.customer?.deliveryAddressParts?.latitude != null
        && this.customer?.deliveryAddressParts?.longitude != null) {
        return Location("").apply {
            latitude = this@getLocation.customer!!.deliveryAddressParts!!.latitude!!
            longitude = this@getLocation.customer!!.deliveryAddressParts!!.longitude!!
        }
    }
    return null
}

/**
 * True only for an order that is already paid and has a non-empty customer email. A null receiver
 * gives false.
 */
fun DeliveryOrder?.shouldSendEmail() = this?.alreadyPaid == true && !this.customer.email.isNullOrEmpty()
