/*
 * Sends the current payment state to a remote terminal's customer display. All three public entry
 * points funnel into one private routine, which finds the remote terminal API through the
 * configured terminal's helper, gathers order items and amounts synchronously, then builds and
 * sends the request in a coroutine on the class's own scope. A false result means only that no
 * remote terminal API was found; true means the send was launched, not that it arrived.
 */
package com.melbetix.storyouspay.features.remoteTerminal.client

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.customerdisplay.ExtendedCustomerDisplay
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.terminal.trt.RemoteTerminalApi
import com.belrono.remoteterminalapi.CustomerDisplayDataRequest
import com.belrono.remoteterminalapi.CustomerDisplayItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigDecimal

class TRTClientCustomerDisplay : ExtendedCustomerDisplay, CoroutineScope by CoroutineProviderScope() {

    /**
     * Yields null when no terminal is live or its helper is not a TRTClientTerminalHelper, which
     * makes display return false.
     */
    private fun getTrtApi(context: Context): RemoteTerminalApi? {
        val terminal = context.repProvider.deviceConfig.getTerminalLive().value
        return (terminal?.helper as? TRTClientTerminalHelper)?.api
    }

    override fun displaySession(
        context: Context,
        activePSCRepository: ActivePSCRepository,
        printRepository: PrintRepository
    ): Boolean {
        return display(context, activePSCRepository, printRepository)
    }

    override suspend fun displayPrice(context: Context, price: Price): Boolean {
        return display(context, price = price)
    }

    /**
     * Passes no price, so the display still shows the paid amount or order total of the active
     * session.
     */
    override suspend fun displayEmpty(context: Context) {
        display(context)
    }

    private fun display(context: Context,
                        activePscRepo: ActivePSCRepository = context.repProvider.activePSC,
                        printRepo: PrintRepository = context.repProvider.print,
                        user: Person? = context.repProvider.auth.activeUser.value,
                        price: Price? = null
    ): Boolean {
        val trtApi = getTrtApi(context) ?: return false
        val activePsc = activePscRepo.getActivePSCValue()
        // The order list and its total are computed even when an explicit price overrides the
        // amount.
        val (orderItems, orderPrice) = getOrderListWithTotalPrice(activePscRepo, context)
        val paidPrice = activePsc?.getPaidPrice()
        // an explicit price wins, then the already paid amount, then the order total
        val displayPrice = price ?: (paidPrice ?: orderPrice)
        val amount = displayPrice.originValue
        // Nothing paid means no discount.
        val alreadyPaid = paidPrice?.originValue ?: amount
        // Nonzero only when an explicit price and a paid amount coexist: paid 100 and price 80
        // give a discount of 20; otherwise displayPrice equals the paid amount, or alreadyPaid
        // equals amount, giving zero.
        val discount = alreadyPaid.subtract(amount)

        // Amounts and items are captured now, but currency, logo and timestamp are read when the
        // coroutine runs.
        launch {
            val displayReq = CustomerDisplayDataRequest(
                currency = activePscRepo.getAccountPrice().currency.code,
                placeName = user?.placeName ?: "",
                placeId = user?.placeId ?: "",
                placeLogo = printRepo.defaultPrintableBill?.billImageUrl3Inch,
                timestamp = TimestampUtilWrapper.getTime(),
                amountToPay = amount,
                discount = discount,
                order = orderItems,
                payment = activePsc?.billMovedPaymentItems?.toCustomerDisplayItemList(context)
            )
             trtApi.display(displayReq)
        }
        // Does not wait for the launched send, so its outcome never reaches the caller.
        return true
    }

    private fun getOrderListWithTotalPrice(
        activePSC: ActivePSCRepository,
        context: Context
    ): Pair<List<CustomerDisplayItem>, Price> {
        // Keeps only PAYMENT_ITEM entries of the ordering list, then adds the session view's
        // accepted items before summing.
        val orderPaymentItems =
            activePSC.getOrderingItemsValue()
            .filter { it.type == OrderedItem.Type.PAYMENT_ITEM }
            .map { it as PaymentItem}
        val activePSCValue = activePSC.getActivePSCValue()
        val activeSessionItems = activePSCValue?.getViewPaymentSession(false)?.acceptedItems ?: listOf()
        val list = PaymentItemList(orderPaymentItems + activeSessionItems)
        return list.toCustomerDisplayItemList(context) to list.sumPrice
    }

    private fun PSContainer.getPaidPrice(): Price? {
        val paidItems = billMovedPaymentItems
        val paidPrice = paidItems.sumPrice
        // A zero or negative sum becomes null, so display treats the session as unpaid and falls
        // back to the order total.
        return paidPrice.takeIf { it.originValue > BigDecimal.ZERO }
    }
}
