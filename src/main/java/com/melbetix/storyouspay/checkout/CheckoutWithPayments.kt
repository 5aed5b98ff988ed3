/*
 * Room relation that loads a Checkout row together with every Payment whose checkoutId equals its
 * id.
 */
package com.melbetix.storyouspay.checkout

import androidx.room.Embedded
import androidx.room.Relation

data class CheckoutWithPayments(
    @Embedded val checkout: Checkout,
    @Relation(
        parentColumn = "id",
        entityColumn = "checkoutId"
    )
    val payments: List<Payment>
)
