/*
 * Wraps an Android Location and converts it to and from a "geo:lat,lng" string.
 */
package com.melbetix.daldenor.model.location

import android.location.Location

data class Gps(val value: Location) {
    companion object {
        private val geoPattern = "geo:(.+),(.+)".toRegex()

        internal fun fromGeo(geoFormat: String): Gps? {
            return geoPattern.find(geoFormat)?.groupValues?.let { (_, lat, lng) ->
                Location("").also {
                    it.latitude = lat.toDouble()
                    it.longitude = lng.toDouble()
                }
            }?.let { Gps(it) }
        }

        internal fun toGeo(gps: Gps) = with(gps) {
            "geo:${value.latitude},${value.longitude}"
        }
    }
}
