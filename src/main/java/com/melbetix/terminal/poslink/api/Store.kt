package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

/**
 * A store of the merchant, as listed by the stores endpoint.
 */
data class Store(
    @SerializedName("store_id")
    val storeId: String,
    @SerializedName("store_name")
    val storeName: String,
)
