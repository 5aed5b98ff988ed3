/*
 * Holds an address read by Gson, each field bound to a capitalized JSON key; country, municipality
 * and street are declared non-null, the other three nullable.
 */
package com.melbetix.daldenor.model.config

import com.google.gson.annotations.SerializedName

data class PhysicalAddress(
    @SerializedName("Country")
    val country: String,
    @SerializedName("Municipality")
    val municipality: String,
    @SerializedName("StreetName")
    val streetName: String,
    @SerializedName("BuildingNumber")
    val buildingNumber: String?,
    @SerializedName("PropertyRegistrationNumber")
    val propertyRegistrationNumber: String?,
    @SerializedName("DeliveryAddress")
    val deliveryAddress: DeliveryAddress?
)
