package com.melbetix.daldenor.model.location

import androidx.annotation.IntDef

/**
 * Limits annotated Int values to the three location codes, kept at runtime.
 */
@IntDef(LOCATION_GPS, LOCATION_ADDRESS, LOCATION_FREE_TEXT)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class LocationType
