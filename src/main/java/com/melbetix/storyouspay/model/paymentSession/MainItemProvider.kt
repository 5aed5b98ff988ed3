package com.melbetix.storyouspay.model.paymentSession

/**
 * Exposes the one PaymentItem treated as the main item.
 */
interface MainItemProvider {
    /**
     * @return main PaymentItem.
     */
    val mainItem: PaymentItem
}
