package com.melbetix.delivery.common.api

import java.io.Serializable
import java.util.Date

data class DeliveryTiming(
    val asSoonAsPossible: Boolean,
    val requestedDeliveryTime: DeliveryDateRange?,
    val requestedPickupTime: DeliveryDateRange?,
    val estimatedMealReadyTime: Date?,
    val estimatedPickupTime: DeliveryDateRange?,
    val estimatedDeliveryTime: DeliveryDateRange?,
    val autoDeclineAfter: Date?
) : Serializable {

    /**
     * The time the kitchen has to meet: requested times win over estimated ones, delivery over
     * pickup.
     */
    val mostImportantTime: Date?
        get() = requestedDeliveryTime?.from ?: requestedPickupTime?.from ?: estimatedDeliveryTime?.from
            ?: estimatedPickupTime?.from ?: estimatedMealReadyTime
}
