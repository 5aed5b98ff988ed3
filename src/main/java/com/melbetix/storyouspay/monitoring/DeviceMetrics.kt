package com.melbetix.storyouspay.monitoring

import android.os.Build
import com.melbetix.storyouspay.utils.TabletInfo

/**
 * Android build identifiers plus a TabletInfo serial number, each read through a default argument
 * at construction. Monitoring builds one at startup and stores it under the device key.
 */
data class DeviceMetrics (
    val manufacturer: String = Build.MANUFACTURER,
    val brand: String = Build.BRAND,
    val model: String = Build.MODEL,
    val type: String = Build.TYPE,
    val product: String = Build.PRODUCT,
    val device: String = Build.DEVICE,
    val board: String = Build.BOARD,
    val hardware: String = Build.HARDWARE,
    val id: String = Build.ID,
    val fingerprint: String = Build.FINGERPRINT,
    val serialNumber: String = TabletInfo.serialNumber
)
