/*
 * Snapshot of network state as nullable strings; ipAddress defaults to getIpAddress(), evaluated
 * anew at each construction without it.
 */
package com.melbetix.storyouspay.monitoring

import com.melbetix.storyouspay.utils.networking.getIpAddress

data class NetworkMetrics(
    val ipAddress: String? = getIpAddress(),
    val mobileState: String? = null,
    val ethernetState: String? = null,
    val wifiState: String? = null,
    val wifiInfo: String? = null,
    val proxyInfo: String? = null,
)
