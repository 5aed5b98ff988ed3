/*
 * Gson model of an address that maps JSON keys to English names; house number and zip parse as
 * integers.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

data class AresAddress(
        @SerializedName("nazevObce")
        val city: String,
        @SerializedName("nazevUlice")
        val street: String,
        @SerializedName("cisloDomovni")
        val houseNo: Int,
        @SerializedName("psc")
        val zip: Int
)
