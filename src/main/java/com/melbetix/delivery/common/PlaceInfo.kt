package com.melbetix.delivery.common

/**
 * The place whose orders this device handles. Only the master device confirms orders on its own.
 */
data class PlaceInfo(
    val placeId: String,
    val merchantId: String,
    val isMaster: Boolean
) {
    val autoConfirmEnabled: Boolean get() = isMaster
}
