/*
 * Has the same fields as the request, but name and driver cannot be null and no field has a
 * default.
 */
package com.melbetix.storyouspay.api.model

data class UpdatePrinterAtPlaceResponse(
	val printerId: String,
	val name: String,
	val address: String?,
	val hwId: String?,
	val driver: Int,
	val productId: String?,
	val zoneIds: List<String>?,
	val addZoneIds: List<String>?,
	val removeZoneIds: List<String>?
)
