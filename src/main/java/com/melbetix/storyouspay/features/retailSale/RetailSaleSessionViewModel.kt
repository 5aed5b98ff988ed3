/*
 * Holds a retail sale basket in a state flow and turns it into one payment at a time. order and
 * cancel change the basket's items, synchronized on this instance. pay is a cold flow: it
 * registers a new payment session container and waits until it is listed, builds pay data from a
 * snapshot of the basket, and starts checkout. It then relays repository progress until a value
 * that is no longer running, and finally empties the basket. Payments are serialised by a mutex
 * and run on the IO dispatcher.
 */
package com.melbetix.storyouspay.features.retailSale

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.melbetix.storyouspay.features.checkout.CheckoutPaymentUseCase
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.model.paymentSession.payDataOf
import com.melbetix.storyouspay.paymentProcess.isRunning
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.PaymentContainer
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class RetailSaleSessionViewModel : ViewModel(), KoinComponent {

    private val repProvider: IRepositoryProvider by inject()
    private val paymentRepository: PaymentRepository = repProvider.payment

    private val dataService: DataService by inject()
    private val paymentContainer: PaymentContainer = dataService.paymentContainer

    /**
     * Starts empty, and pay replaces it with a fresh empty Session once progress has finished.
     */
    private val _session = MutableStateFlow(Session())
    val session: StateFlow<Session> = _session.asStateFlow()

    /**
     * Lazy, so the Context is resolved from Koin only when the first payment runs.
     */
    private val checkoutPayment by lazy { CheckoutPaymentUseCase(get<Context>()) }
    /**
     * Makes a second collection of pay wait until the first has finished, including the basket
     * reset.
     */
    private val mutex = Mutex()

    @Synchronized
    fun order(item: UiMenuItem, quantity: BigDecimal = BigDecimal.ONE) {
        // How an item that is already present combines with the new quantity depends on the plus
        // operator of the items type.
        _session.update { it.copy(items = it.items + (SessionItem(item) to quantity)) }
    }

    @Synchronized
    fun cancel(item: UiMenuItem, quantity: BigDecimal = BigDecimal.ONE) {
        _session.update { it.copy(items = it.items - (SessionItem(item) to quantity)) }
    }

    /**
     * Nothing runs until the flow is collected, and each collection starts a separate payment.
     */
    fun pay(method: PaymentMethod): Flow<Pair<PayDataStorage, Int>> = flow {
        mutex.withLock {
            val psc = PSContainer(PaymentSession.Builder().build())
            paymentContainer.addPsc(psc)
            // addPsc lists the session on the main thread; it must be listed before the finished
            // payment looks it up.
            paymentContainer.containersLive.asFlow().first { psc in it }
            // Reads the basket once here, so items ordered after this point are not part of this
            // payment.
            val itemsToPay = session.value.items.entries.map { (item, quantity) ->
                PaymentItem(0L, item.menuItem.id, item.menuItem.name, null, "ks").apply {
                    state = 0
                    price = Price(item.menuItem.price)
                    this.quantity = quantity
                }
            }
            psc.payDataOf {
                orderingItems = itemsToPay.toMutableList()
                billItems = psc.getItemsToPay(itemsToPay)
                finalPrice = billItems.sumPrice
                paymentMethod = method
            }.also { payData ->
                emit(payData to 0)
                checkoutPayment(payData, psc, false)
                // forward progress updates up to and including the first one that is no longer running
                emitAll(paymentRepository.paymentProgressFlow
                    .transformWhile {
                        emit(it)
                        it.isRunning()
                    }
                    .filterNotNull()
                )
            }
            // Only reached once the relayed progress has ended; if checkout throws or the
            // collector cancels, the basket is kept.
            _session.value = Session()
        }
    }.flowOn(Dispatchers.IO)
}
