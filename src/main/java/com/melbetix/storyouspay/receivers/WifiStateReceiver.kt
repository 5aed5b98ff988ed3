/*
 * Keeps the stored IP of this device up to date. On any broadcast after the App is initialized, it
 * reads the current IP and saves it under the configured merchant and place ids. The one exception
 * is a NETWORK_STATE_CHANGED broadcast whose NetworkInfo reports not connected. The companion's
 * receive lets other code trigger the same update directly, without the initialization check.
 */
package com.melbetix.storyouspay.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.utils.networking.getIpAddress

class WifiStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (App.isInitialized) {
            // A network-state intent with no NetworkInfo extra still goes on to the update; only
            // an explicit disconnected state stops it.
            if (intent.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                (intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO))?.run {
                    // Because run is inline, this return leaves onReceive itself and skips the IP
                    // update.
                    if (!isConnected) return
                }
            }
            updateCurrentDeviceIp(context)
        }
    }

    companion object {
        fun receive(context: Context) {
            updateCurrentDeviceIp(context)
        }

        private fun updateCurrentDeviceIp(context: Context){
            context.repProvider.run {
                val merchantId = deviceConfig.merchantId
                val placeId = deviceConfig.placeId
                val ipString = getIpAddress()
                // The write is skipped if there is no IP or either id is unset, so no partial data
                // is stored.
                if (ipString != null && placeId != null && merchantId != null)
                    deviceConfig.setCurrentDeviceIp(merchantId, placeId, ipString)
            }
        }
    }
}
