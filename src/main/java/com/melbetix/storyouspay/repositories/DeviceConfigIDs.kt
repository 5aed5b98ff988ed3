/*
 * Nullable merchant, device and place identifiers exposed by implementing classes.
 */
package com.melbetix.storyouspay.repositories

interface DeviceConfigIDs {
    val merchantId: String?
    val deviceId: String?
    val placeId: String?
}
