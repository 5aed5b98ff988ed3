/*
 * Gives PaymentItem plus and minus operators that combine the quantities of two items sharing an
 * itemId into a clone of the left item.
 */
package com.melbetix.storyouspay.paymentItems.additions

import com.melbetix.storyouspay.model.paymentSession.PaymentItem

operator fun PaymentItem.minus(other: PaymentItem): PaymentItem {
    // Mismatched ids make check throw IllegalStateException; for example, 5 minus 2 gives quantity
    // 3.
    check(this.itemId == other.itemId){ "You are trying to subtract '${other.title}' from '${this.title}'." }
    return this.clone().setQuantity(this.quantity - other.quantity)
}

operator fun PaymentItem.plus(other: PaymentItem): PaymentItem {
    check(this.itemId == other.itemId){ "You are trying to add '${other.title}' to '${this.title}'." }
    return this.clone().setQuantity(this.quantity + other.quantity)
}
