/*
 * Mutable checkout extras whose defaults mean no discount: a zero-value percentage discount and a
 * person count of zero.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price

data class PaymentSessionCheckoutData(
        var discountObject: Discount = Discount(Discount.Type.PERCENTAGE, Price.getZero()),
        var personCount: Int = 0,
)
