package com.melbetix.delivery.common

import com.melbetix.delivery.common.api.DeliveryOrder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Loads the delivery orders and moves them through their states; the app reacts through the
 * interceptors.
 */
class DeliveryModel {

    /** Called with the orders that arrived in the state new since the last load. */
    var newOrdersInterceptor: suspend (List<DeliveryOrder>) -> Unit = {}

    /** Called with an order once it was confirmed. */
    var confirmedOrderInterceptor: suspend (DeliveryOrder) -> Unit = {}

    /** Called with an order once it was dispatched. */
    var dispatchedOrderInterceptor: suspend (DeliveryOrder) -> Unit = {}

    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.w(e, "Delivery orders") }
    )

    private val repository get() = DeliveryConfiguration.deliveryRepository
        ?: throw ConfigurationInvalidException("Delivery repository is not configured")

    private val placeInfo get() = DeliveryConfiguration.placeInfo
        ?: throw ConfigurationInvalidException("Delivery place is not configured")

    /**
     * Loads the orders of the place; the returned job fails when they could not be loaded.
     */
    fun loadOrders(): Job = scope.launch {
        val repository = repository
        val known = repository.getOrders().associateBy { it.orderId }
        val orders = repository.loadOrders(placeInfo)
        val arrived = orders.filter {
            it.state == DeliveryOrder.STATE_NEW && known[it.orderId]?.state != DeliveryOrder.STATE_NEW
        }
        if (arrived.isNotEmpty()) newOrdersInterceptor(arrived)
    }

    suspend fun confirm(order: DeliveryOrder) {
        val confirmed = repository.setState(placeInfo, order, DeliveryOrder.STATE_CONFIRMED)
        confirmedOrderInterceptor(confirmed)
    }

    suspend fun dispatch(order: DeliveryOrder) {
        val dispatched = repository.setState(placeInfo, order, DeliveryOrder.STATE_DISPATCHED)
        dispatchedOrderInterceptor(dispatched)
    }

    suspend fun decline(order: DeliveryOrder) {
        repository.setState(placeInfo, order, DeliveryOrder.STATE_DECLINED)
    }

    /** Forgets the stored orders. */
    fun clear(): Job = scope.launch { repository.clear() }

    companion object {
        private val serviceNames = mapOf(
            "dj" to R.string.delivery_service_damejidlo,
            "wolt" to R.string.delivery_service_wolt,
            "deliveryHero" to R.string.delivery_service_delivery_hero,
            "deliverect" to R.string.delivery_service_deliverect,
            "ubereats" to R.string.delivery_service_ubereats,
            "phone" to R.string.delivery_service_phone,
            "qr" to R.string.delivery_service_onemenu_qr,
            "takeaway" to R.string.delivery_service_melbetix_takeaway,
        )

        /**
         * The line telling which delivery service the order came from, through [getString]
         * (string id, format argument).
         */
        fun getOrderInfo(provider: String?, getString: (Int, Any) -> String): String =
            serviceNames[provider]?.let { getString(R.string.delivery_service_info, getString(it, "")) }
                ?: getString(R.string.delivery_service_info_unknown, provider.orEmpty())
    }
}
