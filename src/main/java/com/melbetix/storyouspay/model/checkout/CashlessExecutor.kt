/*
 * Runs a cashless payment by opening the cashless dialog with the price and waiting for its
 * result. Before the dialog opens, an event on the root view model turns the barcode scan override
 * on. Each of the three result paths turns it off again before reporting the outcome, so the
 * override is not left on after the dialog closes.
 */
package com.melbetix.storyouspay.model.checkout

import com.melbetix.storyouspay.fragments.dialogs.newDialogs.CashlessPaymentDialogFragment
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.viewModel.MainViewModelService
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.events.ViewModelEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CashlessExecutor(listener: ExecutionCallbacks) : BasePaymentExecutor(listener), KoinComponent {

    /**
     * Resolved through Koin on first access rather than at construction, and then reused for every
     * event this executor emits.
     */
    private val vmTree: AbstractViewModel<out ViewModelObserver<*, *>> by lazy {
        get<MainViewModelService>().rootViewModel
    }

    override suspend fun executePayment(psContainer: PSContainer?, payData: PayDataStorage, price: Price, params: Map<String, Boolean>) {
        vmTree.emit(
            ViewModelEvent("setOverrideBarcodeScan").setData(true)
        )
        onUserInteractionNeeded(
            OPEN_CASHLESS_DIALOG,
            object : CashlessPaymentDialogFragment.CashlessPaymentResultListener {

                override fun onSuccess(vararg data: Any?) {
                    vmTree.emit(
                        ViewModelEvent("setOverrideBarcodeScan").setData(false)
                    )
                    this@CashlessExecutor.onSuccess(psContainer, payData)
                }

                override fun onFailure() {
                    vmTree.emit(
                        ViewModelEvent("setOverrideBarcodeScan").setData(false)
                    )
                    onFailure(psContainer, payData, PAYMENT_CANCELED_BY_USER)
                }

                override fun onCancel() {
                    vmTree.emit(
                        ViewModelEvent("setOverrideBarcodeScan").setData(false)
                    )
                    onFailure(psContainer, payData, PAYMENT_CANCELED_BY_USER)
                }
            }, price)
    }

}
