/*
 * Chooses a payment executor from the payment method and uses it to run or resume a payment. Each
 * call builds a fresh executor in getNewExecutorInitiated, which picks card, cashless, cash or
 * default handling and calls beforeExecution on it. executePayment then runs it with the final
 * price and params, while resumePayment reports whether resuming worked. executePaymentAsync wraps
 * executePayment in a new coroutine on the given dispatcher, Main by default, with an empty params
 * map. Results reach the caller only through the ExecutionCallbacks listener.
 */
package com.melbetix.storyouspay.model.checkout

import android.content.Context
import com.melbetix.storyouspay.api.model.ReturnCurrencyOption
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.ExecutionCallbacks
import com.melbetix.storyouspay.model.externalDevice.CashMachine
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Creates instances of BasePaymentExecutor performing actual payment procedure according to
 * chosen PaymentMethod. Executes Payment.
 */
object PaymentExecutorFactory {

    /**
     * Evaluated on each access, so every log call here gets a freshly tagged Timber logger.
     */
    private val timber
        get() = Timber.tag("Pay exec factory")

    /**
     * Launches new coroutine and starts executing passed PayData supplying [listener] with
     * payment result
     */
    @JvmOverloads
    fun executePaymentAsync(
        context: Context,
        payData: PayDataStorage,
        listener: ExecutionCallbacks,
        container: PSContainer? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
        // The scope is created per call and not kept, so the launched job cannot be cancelled from
        // this object.
        CoroutineScope(dispatcher).launch {
            executePayment(context, container, payData, emptyMap(), listener)
        }
    }

    @Suppress("LongParameterList")
    suspend fun executePayment(
        context: Context,
        container: PSContainer?,
        payData: PayDataStorage,
        params: Map<String, Boolean?>,
        listener: ExecutionCallbacks
    ) {
        timber.i("Starting new payment %s, price: %s, tips: %s",
            payData.paymentId, payData.finalPrice, payData.tips)

        // Null and false params both become false, e.g. {"a": null, "b": true} becomes {"a":
        // false, "b": true}.
        getNewExecutorInitiated(payData.paymentMethod, listener, context)
            .executePayment(container, payData, payData.finalPrice, params.mapValues { it.value == true })
    }

    /**
     * Tries to resume payment in progress. Ensures calling of
     * [com.melbetix.storyouspay.model.checkout.BasePaymentExecutor.resumePayment]
     */
    fun resumePayment(context: Context, container: PSContainer?, payData: PayDataStorage, listener: ExecutionCallbacks): Boolean {
        timber.i("Resuming payment %s, price: %s, tips: %s",
            payData.paymentId, payData.finalPrice, payData.tips)

        val newExecutorInitiated = getNewExecutorInitiated(payData.paymentMethod, listener, context)

        // Only UnsupportedOperationException is caught; it clears the stored payment state and
        // yields false, while other exceptions propagate to the caller.
        return try {
            newExecutorInitiated.resumePayment(container, payData, payData.finalPrice)
            true
        } catch (e: UnsupportedOperationException) {
            // Logged without the factory tag, unlike the other log lines here.
            Timber.e(e)
            context.getRepProvider().payment.clearState()
            false
        }
    }

    private fun getNewExecutorInitiated(paymentMethod: PaymentMethod, listener: ExecutionCallbacks,
                                        context: Context
    ): BasePaymentExecutor {
        // Order matters: a method for which isPayableByCard returns true goes to
        // CardPaymentExecutor even when its code is "cash" or "cashless".
        return when {
            paymentMethod.isPayableByCard() -> {
                CardPaymentExecutor(listener, context)
            }
            paymentMethod.code == "cashless" -> CashlessExecutor(listener)
            paymentMethod.code == "cash" -> {
                getCashPaymentExecutor(context, listener,
                    context.getRepProvider().deviceConfig.device?.cashMachine,
                    context.getRepProvider().settings.returnCurrencyOption
                )
            }
            else -> {
                DefaultPaymentExecutor(listener)
            }
        }.also {
            // Runs on both the execute and resume paths before the executor is handed back.
            it.beforeExecution()
        }
    }

    private fun getCashPaymentExecutor(context: Context, listener: ExecutionCallbacks,
                                       cashMachine: CashMachine?,
                                       returnCurrencyOption: ReturnCurrencyOption
    ): BasePaymentExecutor {
        // A null cash machine or any other type falls back to CashExecutor, which uses the return
        // currency option instead of the device.
        return if (cashMachine?.type == "CASH_INFINITY") {
            CashInfinityExecutor(context, listener, cashMachine)
        } else {
            CashExecutor(listener, returnCurrencyOption)
        }
    }
}
