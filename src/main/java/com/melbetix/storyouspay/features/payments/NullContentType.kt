package com.melbetix.storyouspay.features.payments

import com.melbetix.storyouspay.checkout.Payment

private class NullContentType(
    private val items: List<Payment>
) : (Int) -> Any? {

    // Items carry no content type; the item is still looked up by index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here.
        items[index]
        return null
    }

}
