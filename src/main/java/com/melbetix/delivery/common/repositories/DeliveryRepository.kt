package com.melbetix.delivery.common.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.delivery.common.PlaceInfo
import com.melbetix.delivery.common.api.Customer
import com.melbetix.delivery.common.api.DeliveryAddressParts
import com.melbetix.delivery.common.api.DeliveryDesk
import com.melbetix.delivery.common.api.DeliveryErrorConverterWrapper
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.api.DeliveryService
import com.melbetix.delivery.common.api.DeliveryStateRequest
import com.melbetix.delivery.common.db.DeliveryDao
import retrofit2.HttpException
import com.melbetix.delivery.common.db.DeliveryOrder as StoredOrder

/**
 * Delivery orders of the place: loaded from the delivery API and kept in the local database. The
 * API client is asked for on every call, so a rebuilt client is used at once.
 */
class DeliveryRepository(
    private val service: () -> DeliveryService,
    private val dao: DeliveryDao
) {

    /** Orders waiting to be accepted. */
    val newOrdersLive: LiveData<List<DeliveryOrder>> =
        dao.getOrdersLive(DeliveryOrder.STATE_NEW).map { orders -> orders.map { it.toApi() } }

    /** All stored orders, the latest delivery time first. */
    val ordersLive: LiveData<List<DeliveryOrder>> = dao.getOrdersLive().map { orders -> orders.map { it.toApi() } }

    /** True while some order waits to be accepted. */
    val ringingState: LiveData<Boolean> = newOrdersLive.map { it.isNotEmpty() }

    suspend fun getOrder(orderId: String): DeliveryOrder? = dao.getOrder(orderId)?.toApi()

    suspend fun getOrders(): List<DeliveryOrder> = dao.getOrders().map { it.toApi() }

    /**
     * Replaces the stored orders with those of the API and returns them.
     */
    suspend fun loadOrders(placeInfo: PlaceInfo): List<DeliveryOrder> {
        val orders = call { service().getOrders(placeInfo.merchantId, placeInfo.placeId) }
        dao.update(orders.map { it.toStored() })
        return orders
    }

    /**
     * Moves the order to [state] and stores the order the API returns.
     */
    suspend fun setState(placeInfo: PlaceInfo, order: DeliveryOrder, state: String): DeliveryOrder {
        val updated = call {
            service().setOrderState(placeInfo.merchantId, placeInfo.placeId, order.orderId, DeliveryStateRequest(state))
        }
        dao.insertOrder(updated.toStored())
        return updated
    }

    suspend fun clear() = dao.delete()

    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: HttpException) {
        if (e.code() == 401) DeliveryConfiguration.onUnauthorizedError()
        throw DeliveryException(DeliveryErrorConverterWrapper.INSTANCE?.convert(e), e)
    }
}

private fun StoredOrder.toApi() = DeliveryOrder(
    orderId, deliveryTime, deliveryOnTime, deliveryType, discountWithVat,
    Customer(
        customerName,
        customerDeliveryAddress,
        if (customerDeliveryAddressLat != null || customerDeliveryAddressLong != null) {
            DeliveryAddressParts(customerDeliveryAddressLat, customerDeliveryAddressLong)
        } else null,
        customerPhoneNumber,
        customerEmail
    ),
    if (deskId != null || deskCode != null || deskName != null) DeliveryDesk(deskId, deskCode, deskName) else null,
    items, state, alreadyPaid, autoConfirm, provider, note, lastModifiedAt, tipWithVat, timing
)

private fun DeliveryOrder.toStored() = StoredOrder(
    orderId, deliveryTime, deliveryOnTime, deliveryType, discountWithVat, items, state, alreadyPaid,
    autoConfirm, provider, note, lastModifiedAt,
    customer.name, customer.deliveryAddress, customer.deliveryAddressParts?.latitude,
    customer.deliveryAddressParts?.longitude, customer.phoneNumber, customer.email,
    desk?.deskId, desk?.deskCode, desk?.deskName, tipWithVat, timing
)
