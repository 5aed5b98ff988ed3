/*
 * Int codes for the three location kinds, checked by LocationType.
 */
package com.melbetix.daldenor.model.location

internal const val LOCATION_GPS = 0

internal const val LOCATION_ADDRESS = 1

internal const val LOCATION_FREE_TEXT = 2
