package com.melbetix.storyouspay.features.discovery

import android.net.nsd.NsdServiceInfo
import android.os.Build
import java.net.Inet4Address

fun NsdServiceInfo.getHostName(): String {
    // Below API 34 the single deprecated host is used. From 34 the first IPv4 address is taken,
    // and it throws if there is none.
    val address = if (Build.VERSION.SDK_INT < 34) {
        //noinspection deprecation
        host.hostAddress ?: error("Null hostAddress: $host")
    } else {
        //noinspection NewApi
        hostAddresses.first { address -> address is Inet4Address }.hostAddress ?: error("Null hostAddress: $hostAddresses")
    }
    return address
}
