/*
 * Delivery details of a bill, the newer form of AdditionalPrintData's provider and lines.
 */
package com.melbetix.bills.db

import java.util.Date

data class DeliveryInfo(
    val provider: String?,
    val lines: List<NoteLine>,
    val timing: DeliveryTiming?,
    val note: String?
)

data class DeliveryTiming(
    val asSoonAsPossible: Boolean,
    val requestedDeliveryTime: DeliveryDateRange?,
    val requestedPickupTime: DeliveryDateRange?,
    val estimatedMealReadyTime: Date?,
    val estimatedPickupTime: DeliveryDateRange?,
    val estimatedDeliveryTime: DeliveryDateRange?,
    val autoDeclineAfter: Date?
)

/**
 * Either end of a requested or estimated time range may be null, leaving it open.
 */
data class DeliveryDateRange(
    val from: Date?,
    val to: Date?
)

data class DeliveryAddress(
    val postalCode: String
)
