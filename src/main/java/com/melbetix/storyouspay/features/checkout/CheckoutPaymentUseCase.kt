/*
 * Checks whether a checkout payment may start, prepares the shared payment settings and hands the
 * payment to the payment execution container. invoke runs validate first. It then pairs a card
 * terminal when one is supported, sets the secondary currency and locks the bill items. Last, it
 * works out the two dialog flags passed to startPaymentExecution. Callers get either FailedToStart
 * with a string resource or PaymentStarted.
 */
package com.melbetix.storyouspay.features.checkout

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import kotlinx.coroutines.CoroutineScope

class CheckoutPaymentUseCase(
    context: Context,
    private val autoPairTerminal: AutoPairTerminalHelper = AutoPairTerminalHelper.get(context),
    repProvider: IRepositoryProvider = context.getRepProvider(),
    dataService: IDataServiceProvider = context.getDataService()
) : FeaturesProvider by DefaultFeaturesProvider(context),
    CoroutineScope by CoroutineProviderScope() {

    private val paymentExecution = dataService.paymentExecutionContainer
    private val paymentRepository = repProvider.payment
    private val deviceConfigRepo = repProvider.deviceConfig


    suspend operator fun invoke(
        payData: PayDataStorage,
        psContainer: PSContainer,
        longClick: Boolean
    ): CheckoutPaymentResult {
        // A rejected payment returns here, before any terminal pairing, currency change or item
        // locking, so a failed check changes none of that state.
        validate(payData)?.let { return it }

        if (payData.paymentMethod.isPayableByCard() && autoPairTerminal.isSupported(deviceConfigRepo)) {
            autoPairTerminal.pairTerminalIfAvailable()
        }

        PayOptions.setSecondaryCurrency(payData.currency)
        psContainer.lockBillItems()

        val showTipsDialog = FeatureFlagging.isEnabled("showTipsForCashPayment")
        // A long click forces the cash-return dialog for any payment method or currency.
        val showCashReturnDialog = payingCashInNonDefaultCurrency(payData) ||
                longClick
        paymentExecution.startPaymentExecution(
            psContainer,
            payData,
            mapOf(
                "showTipsDialog" to showTipsDialog,
                "showCashReturnDialog" to showCashReturnDialog
            )
        )

        return CheckoutPaymentResult.PaymentStarted
    }

    private fun validate(payData: PayDataStorage): CheckoutPaymentResult.FailedToStart? {
        // Branches are checked in order, so a running payment is reported before any limit error,
        // and a final-price error is reported before a discount error.
        val errorRes = when {
            paymentRepository.isPaymentRunning() -> R.string.waiting_for_payment_finish
            payData.finalPrice.isAboveLimit(FINAL_PRICE_LIMIT) -> R.string.final_price_limit_exceeded //prevent too big order to be paid
            payData.discount.isAboveLimit(DISCOUNT_LIMIT) -> R.string.discount_limit_exceeded
            else -> null
        }
        // Null means every check passed.
        return errorRes?.let { CheckoutPaymentResult.FailedToStart(errorRes) }
    }

    /**
     * True only when the method code is "cash" and the selected currency code differs from the
     * PayOptions default currency code.
     */
    private fun payingCashInNonDefaultCurrency(payData: PayDataStorage) = payData.paymentMethod.code == "cash" && payData.currency.code != PayOptions.defaultCurrency.code

    /**
     * Uses >=, so a rounded value exactly equal to the limit already fails, e.g. 100000000 against
     * FINAL_PRICE_LIMIT.
     */
    private fun Price.isAboveLimit(priceLimit: Int) = roundValue.toDouble() >= priceLimit

    companion object {
        private const val DISCOUNT_LIMIT = 100000000
        private const val FINAL_PRICE_LIMIT = 100000000
    }
}
