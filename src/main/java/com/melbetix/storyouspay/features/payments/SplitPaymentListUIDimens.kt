package com.melbetix.storyouspay.features.payments

/**
 * Plain integer factors; no unit is attached here.
 */
@Suppress("UnusedPrivateProperty")
object SplitPaymentListUIDimens {

    // padding factor of the payment type icon
    const val PAYMENT_TYPE_ICON_PADDING_FACTOR = 4

    // size factor of the delete payment icon
    const val DELETE_PAYMENT_ICON_SIZE_FACTOR = 3
}
