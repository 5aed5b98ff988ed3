/*
 * Sends the active payment session's last ordered item and account total, a standalone price, or a
 * blank screen to the customer displays. init subscribes to a distinct stream of session state.
 * Each emission moves a second subscription onto that session's state-changed flag, and both
 * triggers refresh the displays. Work runs on an IO coroutine scope, and a mutex serializes writes
 * to the listed displays. The last shown price and total are cached so repeated values are
 * skipped, and displayEmpty clears that cache.
 */
package com.melbetix.storyouspay.model.customerdisplay

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.melbetix.commonutils.extensions.getDistinct
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.structures.OrderingItemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CustomerDisplayHub {

    private lateinit var activeSessionStateLive: LiveData<Pair<PSContainer, OrderingItemList>>
    private var activeSessionStateObserver: Observer<Pair<PSContainer, OrderingItemList>?>? = null

    private var activePSCStateObserver: Observer<Unit>? = null
    private var lastObservedPscState: MutableLiveData<Unit>? = null

    private val scope = CoroutineScope(Dispatchers.IO)

    const val CUSTOMER_DISPLAY_DELAY = 5000L
    private val ioMutex = Mutex()

    private var lastDisplayedPrice: Price? = null
    private var lastDisplayedTotal: Price? = null


    fun init(
        context: Context,
        activePscRepo: ActivePSCRepository,
        printRepo: PrintRepository,
        isEnabled: Boolean
    ) {
        // The stream is built only on the first call; later calls reuse it even if they pass a
        // different repository.
        if (!this::activeSessionStateLive.isInitialized) {
            activeSessionStateLive =
                activePscRepo.activeSessionStateLive.getDistinct()
        }

        // Detach earlier observers first so repeated init calls never stack duplicates; when
        // disabled, nothing stays subscribed.
        activeSessionStateObserver?.let { activeSessionStateLive.removeObserver(it) }
        activePSCStateObserver?.let { lastObservedPscState?.removeObserver(it) }

        if (!isEnabled) return

        // On each session change, drop the old session's flag observer and attach a fresh one to
        // the new session's flag. A null pair or container leaves lastObservedPscState null, so
        // only the immediate refresh below runs.
        val observer = Observer<Pair<PSContainer, OrderingItemList>?> {
            activePSCStateObserver?.let { lastObservedPscState?.removeObserver(it) }
            activePSCStateObserver = Observer { displayItemAndTotal(context, activePscRepo, printRepo) }
            activePSCStateObserver?.let { observer ->
                lastObservedPscState = it?.first?.stateChangedFlagLive?.apply {
                    observeForever(observer)
                }
            }

            displayItemAndTotal(context, activePscRepo, printRepo)

        }
        activeSessionStateLive.observeForever(observer)
        activeSessionStateObserver = observer
    }

    private fun displayItemAndTotal(
        context: Context,
        activePscRepo: ActivePSCRepository,
        printRepo: PrintRepository
    ) {
        scope.launch {
            val activePSC = activePscRepo.getActivePSCValue()
            if (activePSC == null) {
                // With no active session the displays are blanked, which also resets both caches.
                displayEmpty(context)
                return@launch
            }
            val item = activePscRepo.lastOrderedItem
            val total = activePscRepo.getAccountPrice()

            // Extended displays refresh on every trigger, outside the mutex and regardless of the
            // cached total.
            CustomerDisplayType.extendedCustomerDisplay.forEach {
                it.displaySession(context, activePscRepo, printRepo)
            }

            // The check reads the cache before taking the lock. Example: total 10 already shown,
            // next trigger with 10 skips non-extended displays entirely.
            if (lastDisplayedTotal == null || lastDisplayedTotal != total) {
                ioMutex.withLock {
                    CustomerDisplayType.nonExtendedCustomerDisplays.forEach {
                        // A last item that is not a PaymentItem is passed as null.
                        it.displayItemAndTotal(context, item as? PaymentItem, total)
                            .takeIf { isDisplayed -> isDisplayed }?.run {
                                // The cache updates if any one display reports success, so a
                                // display that failed is not retried for the same total.
                                lastDisplayedTotal = total
                            }
                    }
                }
            }
        }
    }


    fun displayPrice(context: Context, price: Price) {
        scope.launch {
            if (lastDisplayedPrice == null || lastDisplayedPrice != price) {
                ioMutex.withLock {
                    CustomerDisplayType.all.forEach {
                        it.displayPrice(context, price).takeIf { isDisplayed -> isDisplayed }?.run {
                            lastDisplayedPrice = price
                        }
                    }
                }
            }
        }
    }

    fun displayEmpty(context: Context) {
        scope.launch {
            // Runs only if something was cached. Clearing the cache means the next price or total
            // is written even when it equals the one shown before.
            if (lastDisplayedPrice != null || lastDisplayedTotal != null) {
                lastDisplayedPrice = null
                lastDisplayedTotal = null
                ioMutex.withLock {
                    CustomerDisplayType.all.forEach {
                        it.displayEmpty(context)
                    }
                }
            }
        }
    }
}
