/*
 * Links the payment-progress screen to the payment repository and to a PaymentController built
 * from the application's providers. Progress is observed as the pay data paired with an int state.
 * continueAsBill rewrites the pay data as a fiscal bill, then publishes it with STATE_SUCCESS.
 */
package com.melbetix.storyouspay.paymentProcess

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.FiscalSubscriber
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.services.model.PaymentController
import kotlinx.coroutines.flow.StateFlow

class PaymentProcessViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentRepository: PaymentRepository = application.repProvider.payment
    private val paymentController: PaymentController = PaymentController(application.repProvider, application.dataService)

    fun getProgressStates() = paymentRepository.getPaymentProgress()

    /**
     * The getter reads the repository's flow on every access, so this view model keeps no copy of
     * it.
     */
    val progressStatesFlow: StateFlow<Pair<PayDataStorage, Int>?> get() = paymentRepository.paymentProgressFlow

    fun loadInvoiceNumber(payData: PayDataStorage) {
        paymentController.handleInvoiceNumber(payData)
    }

    fun continueAsBill(payData: PayDataStorage) {
        payData.printType = PayDataStorage.PrintType.PRINT_TYPE_FISCAL
        // Only the VAT number is kept, and only for Polish fiscal bills
        val vatNumber = payData.subscriber?.vatNumber
        // With a VAT number set but PL_FISCAL disabled, the subscriber becomes null.
        payData.subscriber = if (vatNumber != null && isPlFiscal()) {
            FiscalSubscriber(vatNumber)
        } else {
            null
        }
        payData.invoiceInfo = null
        // Runs after every field change, so flow observers get the finished pay data.
        paymentRepository.setPaymentProgressState(payData, STATE_SUCCESS)
    }

    fun isPlFiscal() = FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)
}
