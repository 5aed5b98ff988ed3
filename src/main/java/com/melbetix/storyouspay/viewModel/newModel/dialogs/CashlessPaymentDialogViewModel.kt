/*
 * Runs a cashless payment dialog. Card codes come from a key-driven QR collector, a PAX scanner
 * and a USB barcode reader, and all three feed one payment request that runs only while the state
 * is Input. The state then moves from Input to Loading and on to Success or one of the error
 * kinds, and tryAgain returns it to Input. When the PAX scanner is available it follows the state:
 * it waits for a scan while the state is Input and stops otherwise. The listener hears of success
 * and of cancel.
 */
package com.melbetix.storyouspay.viewModel.newModel.dialogs

import android.app.Application
import android.view.KeyEvent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.CashlessPaymentDialogFragment
import com.melbetix.storyouspay.model.QRCodeCollector
import com.melbetix.storyouspay.model.externalDevice.PaxBarcodeScanner
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.PaymentRepository
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * View model handling cashless payment.
 */
class CashlessPaymentDialogViewModel(
    application: Application,
    val price: BigDecimal,
    val listener: CashlessPaymentDialogFragment.CashlessPaymentResultListener
) : AndroidViewModel(application) {

    private val paymentRepository: PaymentRepository = application.getRepProvider().payment
    private val deviceConfigRepository: DeviceConfigRepository = application.getRepProvider().deviceConfig
    internal val paxScanner = PaxBarcodeScanner(application)
    private val qrCodeCollector = QRCodeCollector(application)

    /**
     * The state starts at Input, so the first scanned code is accepted.
     */
    private val _loadingState = MutableStateFlow<State>(State.Input)
    val loadingState: StateFlow<State> = _loadingState.asStateFlow()

    init {
        // on QR code received
        viewModelScope.launch {
            qrCodeCollector.result.collect {
                cashlessPayment(it)
            }
        }

        // on PAX scan received
        viewModelScope.launch {
            paxScanner.result.collect {
                cashlessPayment(it)
            }
        }

        // on USB scan received
        viewModelScope.launch {
            USBSerialDeviceHub.barcodeReader.scannedCodeFlow.collect {
                cashlessPayment(it)
            }
        }

        // auto start/stop PAX scanner
        if (paxScanner.isAvailable)
            // Collecting a StateFlow delivers its current value first, so the PAX scanner starts
            // waiting at once. After that it restarts or stops on each distinct state change.
            viewModelScope.launch {
                loadingState.collect {
                    if (it is State.Input)
                        paxScanner.waitForResult()
                    else
                        paxScanner.stop()
                }
            }
    }

    // cancel request
    fun onCancel() {
        listener.onCancel()
        paxScanner.stop()
    }

    // start scanner if input is expected
    fun startScannerIfNeeded() {
        // This follows the same rule as the auto start in init. It serves callers that need the
        // scanner waiting again without a state change, since StateFlow does not emit a value
        // equal to the current one.
        if (loadingState.value is State.Input)
            paxScanner.waitForResult()
    }

    fun tryAgain() {
        // Returning to Input accepts codes again and, through the collector in init, restarts the
        // PAX scanner.
        _loadingState.value = State.Input
    }

    fun dispatchKey(event: KeyEvent): Boolean {
        // Key events go to the QR collector, which assembles codes from them. Its Boolean result
        // is passed back to the caller.
        return qrCodeCollector.dispatch(event)
    }

    // request a cashless payment
    private fun cashlessPayment(cardId: String) {
        // Codes are dropped while a request is loading or a result is showing, so repeated scans
        // from any source cannot start a second payment. Blank codes are ignored.
        if (loadingState.value !is State.Input || cardId.isBlank())
            return

        // Loading is set synchronously, before the coroutine starts, so a code that arrives next
        // is rejected by the guard above.
        _loadingState.value = State.Loading
        viewModelScope.launch(Dispatchers.Main) {
            val result = runCatching {
                // A null merchant id is sent as an empty string.
                paymentRepository.doCashlessPayment(
                    cardId = cardId,
                    price = price,
                    merchantAllianceId = deviceConfigRepository.merchantId ?: ""
                )
            }.map {
                State.Success
            }

            if (result.isSuccess)
                listener.onSuccess()

            // Each failure's converted code picks the error state: for example, 404 gives
            // UnknownCardError, 405 gives LowCreditError and any other code gives OtherError. No
            // exception gives Success.
            val newState = result.exceptionOrNull()?.let {
                when (ApiProvider.instance.errorConverter.convertPosError(it).code) {
                    404 -> State.UnknownCardError
                    405 -> State.LowCreditError
                    else -> State.OtherError
                }
            } ?: State.Success

            _loadingState.value = newState
        }
    }

    sealed interface State {
        data object Input : State
        data object Loading : State
        data object Success : State
        /**
         * Error groups the failure states so that a single type check matches all of them.
         */
        sealed interface Error : State
        data object LowCreditError : Error
        data object UnknownCardError : Error
        data object OtherError : Error
    }

    class Factory(
        val application: Application,
        val price: BigDecimal,
        val listener: CashlessPaymentDialogFragment.CashlessPaymentResultListener
    ) : ViewModelProvider.Factory {

        /**
         * The model class must have a public constructor taking Application, BigDecimal and the
         * listener, in that order. Otherwise getConstructor throws NoSuchMethodException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return modelClass
                .getConstructor(Application::class.java, BigDecimal::class.java, CashlessPaymentDialogFragment.CashlessPaymentResultListener::class.java)
                .newInstance(application, price, listener)
        }
    }

}
