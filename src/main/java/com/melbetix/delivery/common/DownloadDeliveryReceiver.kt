/*
 * Reloads the delivery orders each time this broadcast arrives.
 */
package com.melbetix.delivery.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Alarm that reloads the delivery orders.
 */
class DownloadDeliveryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The job is not awaited, so a failed load only reaches the logging exception handler of
        // the model's scope.
        DeliveryConfiguration.deliveryModel.loadOrders()
    }
}
