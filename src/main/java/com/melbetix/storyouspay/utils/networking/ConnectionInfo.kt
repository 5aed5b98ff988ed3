/*
 * Holds one snapshot of the device's network state, where any field may be null when unknown.
 */
package com.melbetix.storyouspay.utils.networking

data class ConnectionInfo(
    val networkType: NetworkType? = null,
    val ipAddress: String? = null,
    val netmask: Int? = null,
    val netmaskIp: String? = null,
    val defaultGateway: String? = null,
    val networkName: String? = null,
    val signalStrength: Int? = null
)
