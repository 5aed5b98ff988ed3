/*
 * Lists the connection kinds that getConnectionInfo can report for the device.
 */
package com.melbetix.storyouspay.utils.networking

enum class NetworkType {
    DISCONNECTED, GSM, WIFI, ETHERNET, UNKNOWN
}
