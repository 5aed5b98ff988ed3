/*
 * Pays a DaldeNor invoice as a payment session holding one item. daldenorPayInvoice runs in the
 * class's own coroutine scope and works through a fixed sequence. It builds a payment item for the
 * invoice amount, creates a session container and sends an ordering request, suspending until that
 * request is answered. It then moves the item to the bill, locks the bill and waits until the
 * container shows up in the live list. Only then does it start payment execution and emit
 * "paymentStarted". The order matters because the pay data is read from the items already moved to
 * the bill.
 */
package com.melbetix.storyouspay.features.daldenor

import androidx.lifecycle.asFlow
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType.PRINT_TYPE_PAID_INVOICE
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.ResumeHandler.BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.events.ViewModelEvent

import java.math.BigDecimal

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Handles requests related to DaldeNor [Invoice]s. Right now it's just paying them.
 */
class Invoice(
    private val viewModel: AbstractViewModel<*>,
    private val dataServiceProvider: IDataServiceProvider,
    private val repositoryProvider: IRepositoryProvider,
): CoroutineScope by CoroutineProviderScope() {

    /**
     * Returns at once, because the work runs in a launched coroutine. Callers learn that payment
     * began only from the "paymentStarted" event. If fiscalData, its paid invoice or its amount is
     * null, or no item can be created, no session is created and only a log line is written.
     */
    fun daldenorPayInvoice(
        fiscalData: FiscalData?,
        paymentMethod: PaymentMethod,
    ) {
        launch {
            val invoiceItem = fiscalData?.paidInvoice?.amount?.let {
                createInvoicePaymentItem(it)
            }?:run {
                Timber.i("Failed to create invoice item to pay with fiscalData:$fiscalData.")
                return@launch
            }

            // Both arguments to createPSC are null. The item is added, ordered, moved and locked
            // in this order, so createPayData sees exactly this one item in billMovedPaymentItems.
            val psContainer = dataServiceProvider.paymentContainer.createPSC(null, null)
            psContainer.paymentSession.addItem(invoiceItem)
            // Suspends until the data service answers, so the item is moved to the bill only after
            // ordering has completed. This happens whether the answer was a success or a fail.
            orderItem(psContainer, invoiceItem)
            psContainer.moveItemToBill(invoiceItem)
            psContainer.lockBillItems()

            var daldenorData: DaldenorData? = null
            // If requireInstance or the identification throws, daldenorData stays null and the
            // payment still starts, only without DaldeNor data.
            try {
                daldenorData = DaldenorData(fiscalData, null, Daldenor.requireInstance().identification)
            } catch (e: Throwable) {
                // continue without daldenor data when the identification is unavailable
                Timber.e(e, "DaldeNor identification unavailable, paying invoice without DaldeNor data.")
            }

            // createPSC lists the session on the main thread; it must be listed before the finished
            // payment looks it up.
            dataServiceProvider.paymentContainer.containersLive.asFlow().first { psContainer in it }
            dataServiceProvider.paymentExecutionContainer.startPaymentExecution(
                psContainer,
                createPayData(psContainer, daldenorData, paymentMethod),
                mapOf()
            )

            // Sent only after startPaymentExecution has returned.
            viewModel.emit(
                ViewModelEvent(
                    "paymentStarted"
                )
            )
        }
    }

    private suspend fun createInvoicePaymentItem(invoiceAmount: BigDecimal): PaymentItem? {
        // Returns null when the menu has no "invoicePayment" virtual item; daldenorPayInvoice then
        // stops.
        val invoiceVirtualItem = repositoryProvider.menu.findVirtualItemByType("invoicePayment")
            ?: return null

        return PaymentItem(invoiceVirtualItem).apply {
            title = viewModel.context.getString(R.string.daldenor_invoice_payment)
            price = Price(invoiceAmount)
            // Uses the first VAT entry with value 0.0 that is also marked exempt. If there is no
            // such entry, the item keeps the vat it already had.
            PayOptions.vats.firstOrNull { it.value == 0.0 && it.exemptFromVat }?.let {
                vat = it
            }
        }
    }

    /**
     * Links the callback-based request to the suspended coroutine. It resumes with Unit whatever
     * the response holds, so orderItem never reports a failure to its caller.
     */
    private class SuspendResponseHandler(
        private val continuation: Continuation<Any>
    ) : ViewModelResponseHandler<Any, Any>() {
        override fun onResponse(success: Any?, fail: Any?) {
            super.onResponse(success, fail)
            continuation.resume(Unit)
        }
    }

    /**
     * The request carries the session, a fixed payment name, a list holding only the given item
     * and allowBonPrints set to false. If no response ever arrives, the coroutine stays suspended.
     */
    private suspend fun orderItem(psc: PSContainer, paymentItem: PaymentItem) =
        suspendCoroutine<Any> { continuation ->
            val dataRequest = DataRequest(DataService.Container.PAYMENT,
                PaymentContainer.ToDo.FINISH_PS_UPDATE).apply {
                setParam("psc", psc)
                setParam("paymentName", "Invoice payment")
                setParam("orderingItems", OrderingItemList().apply {add(paymentItem)})
                setParam("allowBonPrints", false)
                setViewResponseHandler(SuspendResponseHandler(continuation))
            }
            dataServiceProvider.sendRequest(dataRequest)
        }

    /**
     * The pay data is keyed by the session code, with the flag set to true. Discount, rounding and
     * tips are all zero, so the final price is just the sum of the bill items; an invoice of
     * 120.50 gives a finalPrice of 120.50. The waiter is null when there is no active user.
     * deviceName stays unset when no device is configured.
     */
    private fun createPayData(
        psContainer: PSContainer,
        daldenorData: DaldenorData?,
        payment: PaymentMethod,
    ) = PayDataStorage(psContainer.paymentSessionCode, true).apply {
        billItems = psContainer.billMovedPaymentItems
        // Each call reads the next readable bill id from the print repository.
        billId = repositoryProvider.print.billIdentificationSPC.nextReadableBillId
        paymentMethod = payment
        finalPrice = psContainer.billMovedPaymentItems.sumPrice
        discount = Price.getZero()
        rounding = Price.getZero()
        currency = PayOptions.defaultCurrency
        tips = BigDecimal.ZERO
        waiter = repositoryProvider.auth.activeUser.value?.getWaiterName()
        repositoryProvider.deviceConfig.device?.let {
            deviceName = it.tabletId.toString()
        }
        printType = PRINT_TYPE_PAID_INVOICE
        resumeHandler = BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT
        this.daldenorData = daldenorData
    }
}
