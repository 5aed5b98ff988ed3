/*
 * Adds up totalPrice.originValue across a list of payment items or printable bill items, giving
 * BigDecimal.ZERO for an empty list.
 */
package com.melbetix.storyouspay.extensions

import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.print.PrintableBillItem

import java.math.BigDecimal

/**
 * Both overloads erase to the same JVM signature, so each needs its own JvmName.
 */
@JvmName("sumPricePaymentItem")
fun List<PaymentItem>.sumPrice(): BigDecimal =
    fold(BigDecimal.ZERO) { acc, item -> acc + item.totalPrice.originValue }

@JvmName("sumPricePrintableBillItem")
fun List<PrintableBillItem>.sumPrice(): BigDecimal =
    fold(BigDecimal.ZERO) { acc, item -> acc + item.totalPrice.originValue }
