/*
 * Finishes a cash payment. When asked, it opens the cash return dialog; otherwise it opens the
 * tips dialog for a non-negative price; otherwise it succeeds at once. Each dialog replies through
 * an ExecutionProgressCallbacks object, which writes the user's result into payData before calling
 * the base onSuccess. Both failure and cancel end with PAYMENT_CANCELED_BY_USER.
 */
package com.melbetix.storyouspay.model.checkout

import com.melbetix.storyouspay.api.model.ReturnCurrencyOption
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.PaymentParams.SHOW_CASH_RETURN_DIALOG
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.PaymentParams.SHOW_TIPS_DIALOG
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.offlineConn.model.CashChange
import java.math.BigDecimal.ZERO

class CashExecutor(listener: ExecutionCallbacks, private val returnCurrencyOption: ReturnCurrencyOption) : BasePaymentExecutor(listener) {

    override suspend fun executePayment(psContainer: PSContainer?, payData: PayDataStorage, price: Price, params: Map<String, Boolean>) {

        // Cash return takes precedence: if both flags are true, only the cash return dialog opens
        // and no tips dialog follows.
        if (params[SHOW_CASH_RETURN_DIALOG] == true) {
            finishWithCashReturn(payData, psContainer)
            return
        }

        if (params[SHOW_TIPS_DIALOG] == true && price.value >= 0) {
            finishWithTipsCalculator(payData, psContainer, price)
            return
        }

        onSuccess(psContainer, payData)
    }

    private fun finishWithTipsCalculator(payData: PayDataStorage, container: PSContainer?, price: Price) {
        onUserInteractionNeeded(
            OPEN_CASH_TIPS_DIALOG,
            object : ExecutionProgressCallbacks {

                override fun onSuccess(vararg data: Any?) {
                    // Tips come from the third data value; zero or negative amounts are stored as
                    // zero, so a returned -5 gives tips 0.
                    payData.tips = (data[2] as Price).originValue.takeIf { it > ZERO } ?: ZERO
                    this@CashExecutor.onSuccess(container, payData)
                }

                override fun onFailure() {
                    onFailure(container, payData, PAYMENT_CANCELED_BY_USER)
                }

                override fun onCancel() {
                    onFailure(container, payData, PAYMENT_CANCELED_BY_USER)
                }
            },
            price, if (payData.tips > ZERO) Price(payData.tips).add(price) else Price(ZERO)
        )
    }

    private fun finishWithCashReturn(payData: PayDataStorage, container: PSContainer?) {

        // Sets the currency into which the change owed is converted for display and storage.
        val toReturnCurrency = when (returnCurrencyOption) {
            ReturnCurrencyOption.DEFAULT -> PayOptions.defaultCurrency
            ReturnCurrencyOption.SAME -> payData.currency
        }

        // The amount due in the payment currency, tips included; for example, a final price of 100
        // with tips of 10 gives 110.
        val priceToPay = payData.finalPrice.convert(payData.currency).add(Price(payData.tips))

        //handle cash return
        onUserInteractionNeeded(
            OPEN_CASH_RETURN_DIALOG,
            object : ExecutionProgressCallbacks {

                override fun onSuccess(vararg data: Any?) {
                    val given = data[1] as Price
                    //convert what should have been returned to the currency used for PAYOUT display
                    val toGive = (data[2] as Price).convert(toReturnCurrency)

                    payData.cashToReturn = toGive
                    // Appends one record of given versus returned cash and keeps earlier ones; it
                    // starts from an empty list when none exists yet.
                    payData.cashChanges = (payData.cashChanges ?: emptyList()) + CashChange(
                        given.currency.code,
                        given.roundValue,
                        toGive.currency.code,
                        toGive.roundValue
                    )

                    this@CashExecutor.onSuccess(container, payData)
                }

                override fun onFailure() {
                    onFailure(container, payData, PAYMENT_CANCELED_BY_USER)
                }

                override fun onCancel() {
                    onFailure(container, payData, PAYMENT_CANCELED_BY_USER)
                }
            },
            priceToPay,
            toReturnCurrency
        )
    }

}
