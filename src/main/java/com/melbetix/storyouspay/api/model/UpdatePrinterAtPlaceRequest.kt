/*
 * Carries the values for changing one printer at a place, which is picked out by printerId.
 */
package com.melbetix.storyouspay.api.model

/**
 * Every field except printerId defaults to null, so callers can leave it out.
 */
data class UpdatePrinterAtPlaceRequest(
	val printerId: String,
	val name: String? = null,
	val address: String? = null,
	val driver: Int? = null,
	val hwId: String? = null,
	val productId: String? = null,
	val zoneIds: List<String>? = null,
	val addZoneIds: List<String>? = null,
	val removeZoneIds: List<String>? = null
)
