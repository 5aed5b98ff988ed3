/*
 * Gson model of a postal address; the annotations map the two street lines to snake_case keys, and
 * the other fields keep their names.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class Address(
        val city: String,
        val country: String,
        @SerializedName("street_address_line_1")
        val streetAddressLine1: String,
        @SerializedName("street_address_line_2")
        val streetAddressLine2: String,
        val zipcode: String
)
