package com.melbetix.storyouspay.model.paymentSession

import com.google.gson.annotations.SerializedName

/**
 * Types of discounts applicable in session.
 */
enum class DiscountType {
    /**
     * Percentage discount.
     */
    @SerializedName("percentage") PERCENTAGE,

    /**
     * Absolute amount discount.
     */
    @SerializedName("absolute") ABSOLUTE
}
