/*
 * Turns order timings and delivery types into display strings through a StringResProvider. Times
 * are formatted as hours and minutes in the device locale. getTranslation gives a label/value pair
 * that join() turns into one line. The delivery fragment uses both the important timing, for list
 * rows, and each timing range, for the detail.
 */
package com.melbetix.delivery.common

import com.melbetix.delivery.common.api.DeliveryDateRange
import com.melbetix.delivery.common.api.DeliveryOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 24-hour form, e.g. 9:05 pm becomes 21:05.
 */
private fun Date.hoursMinutes(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

/**
 * trim() drops the separating space when one side is empty, e.g. the "at" text with an empty
 * second part stays as it is.
 */
fun Pair<String, String>.join(): String = "$first $second".trim()

/**
 * "at 12:00" for a moment, "from 12:00" / "till 12:30" for an open range, else "12:00" and
 * "till 12:30".
 */
fun DeliveryDateRange.getTranslation(provider: StringResProvider): Pair<String, String>? {
    // Local copies of the range ends let the checks below smart-cast them to non-null.
    val from = from
    val to = to
    return when {
        // Equal dates mark a single moment, which is how other code builds one-time ranges.
        from != null && to == from -> provider.getString(R.string.time_at) to from.hoursMinutes()
        from != null && to == null -> provider.getString(R.string.time_from) to from.hoursMinutes()
        // E.g. 12:00 to 12:30 gives "12:00" and the "till" text followed by 12:30.
        from != null && to != null -> from.hoursMinutes() to "${provider.getString(R.string.time_till)} ${to.hoursMinutes()}"
        to != null -> provider.getString(R.string.time_till) to to.hoursMinutes()
        else -> null
    }
}

/** The delivery type in words; an unknown type as it came. */
fun DeliveryOrder.getDeliveryTypeTranslation(provider: StringResProvider): String = when (deliveryType) {
    "delivery" -> provider.getString(R.string.delivery_type_delivery)
    "takeaway" -> provider.getString(R.string.delivery_type_takeaway)
    "orderToTable" -> provider.getString(R.string.delivery_type_order_to_table)
    else -> deliveryType
}

/**
 * Label and time of the timing that matters most for the order, the same as
 * DeliveryTiming.mostImportantTime picks.
 */
fun DeliveryOrder.getImportantTimingTranslation(provider: StringResProvider): Pair<String, DeliveryDateRange?>? {
    // No timing gives null, and the list then falls back to the customer's delivery time.
    val timing = timing ?: return null
    return when {
        // ASAP wins over any set time, and its range is null.
        timing.asSoonAsPossible -> provider.getString(R.string.delivery_time_asap) to null
        timing.requestedDeliveryTime != null ->
            provider.getString(R.string.delivery_time_requested_delivery) to timing.requestedDeliveryTime
        timing.requestedPickupTime != null ->
            provider.getString(R.string.delivery_time_requested_pickup) to timing.requestedPickupTime
        timing.estimatedDeliveryTime != null ->
            provider.getString(R.string.delivery_time_estimated_delivery) to timing.estimatedDeliveryTime
        timing.estimatedPickupTime != null ->
            provider.getString(R.string.delivery_time_estimated_pickup) to timing.estimatedPickupTime
        // The single meal-ready date becomes a one-moment range, which translates to the "at"
        // form.
        timing.estimatedMealReadyTime != null -> provider.getString(R.string.delivery_time_meal_ready) to
            DeliveryDateRange(timing.estimatedMealReadyTime, timing.estimatedMealReadyTime)
        else -> null
    }
}
