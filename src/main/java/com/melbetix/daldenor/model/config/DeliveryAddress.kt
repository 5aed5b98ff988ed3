/*
 * Gson-mapped delivery address that holds only a postal code.
 */
package com.melbetix.daldenor.model.config

import com.google.gson.annotations.SerializedName

data class DeliveryAddress(
	@SerializedName("PostalCode") val postalCode: String
)
