package com.melbetix.storyouspay.services.model

import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.structures.PaymentItemList

interface PaymentSessionActions {

    /**
     * Open checkout dialog
     * @param selectedPaymentMethod select specific [PaymentMethod]
     * @param longClick if long click was used to open checkout.
     */
    fun openCheckoutDialog(selectedPaymentMethod: PaymentMethod = PaymentMethod.NULL, longClick: Boolean = false)

    /**
     * Opens checkout for the given session container with an explicit list of bill items.
     */
    fun openCheckoutDialog(psc: PSContainer, billItems: PaymentItemList)

    /**
     * Same as above, but takes prepared pay data instead of a list of bill items.
     */
    fun openCheckoutDialog(psc: PSContainer, payData: PayDataStorage)
}
