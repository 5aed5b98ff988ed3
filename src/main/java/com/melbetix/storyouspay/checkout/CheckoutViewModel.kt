/*
 * Exposes the checkout of the currently active payment session to the UI. Both checkoutLive and
 * paymentsFlow follow activePSC, switching to the new session's data whenever the active session
 * code changes.
 */
package com.melbetix.storyouspay.checkout

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.splitBill.SplitBillData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CheckoutViewModel(application: Application) : AndroidViewModel(application) {

    private val checkoutRepository = application.getRepProvider().checkouts
    private val activePSCRepository = application.getRepProvider().activePSC

    /**
     * Runs in viewModelScope, so the deletion is cancelled if the ViewModel is cleared first.
     */
    fun deletePayment(payment: Payment) {
        viewModelScope.launch {
            checkoutRepository.deletePayment(payment)
        }
    }

    /**
     * When the container or its session code is null, it switches to a LiveData that never emits,
     * so no checkout is delivered.
     */
    val checkoutLive = activePSCRepository.activePSC.switchMap { container ->
        container
            ?.paymentSessionCode
            ?.let {
                checkoutRepository.getCheckoutLive(it)
            }
            ?: MutableLiveData()
    }

    /**
     * Reads only the current value, which stays null until checkoutLive is observed and has
     * emitted.
     */
    fun getSplitBillData(): SplitBillData? {
        return checkoutLive.value?.toSplitBillData()
    }

    /**
     * flatMapLatest drops the previous session's flow when the code changes. A null session or
     * repository flow becomes emptyFlow, which emits no list at all, while a null checkout maps to
     * an empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val paymentsFlow: Flow<List<Payment>> = activePSCRepository.activePSC.asFlow().flatMapLatest { container ->
        container?.paymentSessionCode?.let { sessionCode ->
            checkoutRepository.getCheckoutFlow(sessionCode) ?: emptyFlow()
        } ?: emptyFlow<CheckoutWithPayments?>()
    }.map { it?.payments ?: emptyList() }

}
