/*
 * Turns a key function of index and payment into one of index alone by looking up items[index].
 */
package com.melbetix.storyouspay.features.payments

import com.melbetix.storyouspay.checkout.Payment

private class IndexedPaymentKey(
    private val key: (index: Int, item: Payment) -> Any,
    private val items: List<Payment>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])

}
