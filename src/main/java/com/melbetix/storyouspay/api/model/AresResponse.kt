/*
 * Gson model of a company lookup result with its nested address; only the VAT ID is declared
 * nullable.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

data class AresResponse(
        @SerializedName("ico")
        val businessId: String,
        @SerializedName("dic")
        val vatId: String?,
        @SerializedName("obchodniJmeno")
        val company: String,
        @SerializedName("sidlo")
        val address: AresAddress
)
