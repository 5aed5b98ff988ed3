/*
 * Gson reads "default" and "same" into these two values.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

enum class ReturnCurrencyOption {
    @SerializedName("default") DEFAULT,
    @SerializedName("same") SAME
}
