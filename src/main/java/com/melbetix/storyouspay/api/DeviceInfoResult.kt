/*
 * Immutable value holding deviceId, tabletId and the isMaster flag.
 */
package com.melbetix.storyouspay.api

data class DeviceInfoResult(
    val deviceId: String,
    val isMaster: Boolean,
    val tabletId: Int
)
