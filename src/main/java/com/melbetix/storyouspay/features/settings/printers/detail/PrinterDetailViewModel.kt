/*
 * Backs a printer detail screen. It follows one saved printer by id, reports that printer's live
 * status and Bluetooth pairing progress, and runs test prints, edits and deletion. printerFlow
 * looks the printer up in the device config repository, and most methods read it through printer,
 * so they see null until the config holds a matching id. Status callbacks, operation start/stop
 * pairs and pairing steps are pushed into flows for the screen to collect. The model must be added
 * as a lifecycle observer so that onStart and onStop register and unregister Bluetooth for
 * Bluetooth printers.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.bluetooth.BluetoothHelper
import com.melbetix.storyouspay.features.print.printers.DeletePrinterUseCase
import com.melbetix.storyouspay.features.print.printers.GetPrinterListUseCase
import com.melbetix.storyouspay.features.print.printers.UpdatePrinterUseCase
import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_BITMAP_BT_3IN
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_BITMAP_LAN_3IN
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_BITMAP_USB_3IN
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.isType
import com.melbetix.storyouspay.features.settings.printers.PairingListener
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.printer.DeviceViewWrapper
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.print.BillCreator
import com.melbetix.storyouspay.security.Permissions
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Permission checks are delegated to the auth repository's permissions object, which is resolved
 * once when the model is constructed.
 */
class PrinterDetailViewModel(
    application: Application,
    private val printerId: String?,
) : AndroidViewModel(application),
    DefaultLifecycleObserver,
    Permissions by application.repProvider.auth.permissions {

    private val menuRepo = application.repProvider.menu
    private val deviceConfigRepo = application.repProvider.deviceConfig
    private val printRepo = application.repProvider.print
    /**
     * On each deviceLive emission, picks the printer whose printerId equals the constructor id, or
     * null if there is none. Eagerly starts collecting at creation, so printer stays current even
     * while no screen collects. The flow holds null until the first device arrives.
     */
    val printerFlow: StateFlow<DevicePrinter?> = deviceConfigRepo.deviceLive.asFlow().map { device ->
        device.printers.find { it.printerId == printerId }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val printer get() = printerFlow.value
    /**
     * True only when a default printable bill exists and has a 3-inch image URL. printImageTest
     * sends that same URL.
     */
    val hasBillImage get() = printRepo.defaultPrintableBill?.billImageUrl3Inch != null
    private val billContainer = application.dataService.billContainer
    /**
     * Resolves the three strings once, keyed by resource id. printTest uses them both as default
     * texts and as alert texts.
     */
    private val testPrintTexts = mapOf(
        R.string.print_test to application.getString(R.string.print_test),
        R.string.print_test_message to application.getString(R.string.print_test_message),
        R.string.can_not_print to application.getString(R.string.can_not_print)
    )
    /**
     * Each status callback is re-emitted from a coroutine in viewModelScope. The shared flow keeps
     * no replay, so statuses that arrive while nobody collects are lost.
     */
    private val listener = PrinterStatus.PrinterStatusListener {
        viewModelScope.launch { _printerState.emit(it) }
    }
    /**
     * The use cases below are built on first use, so no service is requested until an action needs
     * it.
     */
    private val updatePrinter by lazy {
        UpdatePrinterUseCase(deviceConfigRepo)
    }
    private val getPrinterList by lazy {
        GetPrinterListUseCase(
            ApiProvider.instance.get<PrinterService>(PrinterService::class)
        )
    }
    private val removePrinter by lazy {
        DeletePrinterUseCase(
            deviceConfigRepo,
            ApiProvider.instance.get<PrinterService>(PrinterService::class)
        )
    }
    private val _printerState = MutableSharedFlow<PrinterStatus>()
    val printerState = _printerState.asSharedFlow()
    /**
     * Each printTest run emits its operation paired with true when it starts and with false when
     * it gets a response.
     */
    private val _runningOperations = MutableSharedFlow<Pair<Operation, Boolean>>()
    val runningOperations = _runningOperations.asSharedFlow()
    /**
     * Exposed as a SharedFlow but backed by a StateFlow, so a new collector gets the latest step
     * at once, starting from OK.
     */
    private val _pairingProgress = MutableStateFlow(PairingProgress.OK)
    val pairingProgress: SharedFlow<PairingProgress> = _pairingProgress.asSharedFlow()
    /**
     * The listener writes pairing steps straight into _pairingProgress.
     */
    private val bluetoothListener = PairingListener(viewModelScope, _pairingProgress)
    /**
     * Takes the shared helper and attaches the pairing listener on first access. addCloseable
     * detaches the listener when the model is cleared, so the shared instance does not keep this
     * model. onDestroy reads this property, so the helper is created by then at the latest.
     */
    private val bluetoothHelper: BluetoothDeviceHelper by lazy {
        BluetoothDeviceHelper.getInstance(getApplication()).apply {
            addListener(bluetoothListener)
            this@PrinterDetailViewModel.addCloseable { removeListener(bluetoothListener) }
        }
    }
    val isBluetoothPaired get() = BluetoothHelper.isDevicePaired(printer?.address)

    // Troubleshooting carousel available only for some printer drivers
    val printerTroubleshootCarouselId
        get() = printer?.driverId?.let {
            // Drivers that are not listed, and a missing driver id, both give null.
            when (it) {
                DRIVER_BITMAP_LAN_3IN -> "27446454"
                DRIVER_BITMAP_BT_3IN -> "28010329"
                DRIVER_BITMAP_USB_3IN -> "27448581"
                else -> null
            }
        }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Registration and unregistration use the same isType(CONN_BT) check so they stay paired.
        printer?.let {
            if (it.isType(ExternalDevice.CONN_BT)) {
                // If printerFlow has not resolved the printer by onStart, nothing is registered
                // here. onStop then skips unregistering too, unless the printer appeared in
                // between.
                bluetoothHelper.register(getApplication())
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        printer?.let {
            if (it.isType(ExternalDevice.CONN_BT)) {
                bluetoothHelper.unregister(getApplication())
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops any pairing still in progress when the owner is destroyed.
        bluetoothHelper.cancelPairing()
    }

    fun pairWithDevice(context: Context, printer: DevicePrinter) {
        val address = printer.address
        // A printer without an address is ignored, and pairingProgress keeps its current value.
        if (address != null) {
            viewModelScope.launch {
                _pairingProgress.emit(PairingProgress.LOADING)
            }
            bluetoothHelper.pairWithDevice(context, address)
        }
    }

    /**
     * Builds the online or offline word, then one formatted fragment per active flag. For example,
     * an available printer that is busy and has no paper gives "online" plus the busy and no-paper
     * fragments. A null or unavailable status gives just "offline", and its flags are not checked.
     */
    fun getStatusSummary(context: Context, status: PrinterStatus?): String = context.resources.let { r ->
        buildString {
            if (status == null) {
                append(context.getString(R.string.offline))
            } else {
                append(r.getString(if (status.isAvailable) R.string.online else R.string.offline))
                if (status.isAvailable) {
                    if (status.isBusy) append(DeviceViewWrapper.formatState(r, R.string.device_error_busy))
                    if (status.paperNearEmpty) append(DeviceViewWrapper.formatState(r, R.string.paper_near_empty))
                    if (status.noPaper) append(DeviceViewWrapper.formatState(r, R.string.no_paper))
                    if (status.isCoverOpen) append(DeviceViewWrapper.formatState(r, R.string.cover_opened))
                    if (status.isLowVoltage) append(DeviceViewWrapper.formatState(r, R.string.printer_low_battery))
                    if (status.isOverheating) append(DeviceViewWrapper.formatState(r, R.string.printer_overheating))
                }
            }
        }
    }

    fun refreshPrinterState(printer: DevicePrinter) {
        // Each call registers the shared listener again and adds another closeable that removes it
        // when the model is cleared.
        printer.getStatus(getApplication(), listener).apply {
            addCloseable { removeListener(listener) }
        }
    }

    /**
     * Title and message default to the generic test strings. The image test passes null for both
     * and sets only the image URL.
     */
    fun printTest(
        operation: Operation = Operation.PrinterTest,
        title: String? = testPrintTexts[R.string.print_test],
        testMessage: String? = testPrintTexts[R.string.print_test_message],
        billImageUrl: String? = null
    ) {
        // The start marker is emitted before the print is queued, so the screen can show progress
        // at once.
        viewModelScope.launch { _runningOperations.emit(operation to true) }
        // Targets the current printer by id. If the printer has not been resolved, the id is null.
        val bill = BillCreator.createPrintableMessage(title, testMessage, billImageUrl)
            .setTargetDevicePrinterId(printer?.printerId)
        val handler = object : ViewModelResponseHandler<Any, Any>() {
            // Any response, success or failure, ends the operation. Alerts use the test title and
            // the cannot-print text.
            override fun onResponse(success: Any?, fail: Any?) {
                viewModelScope.launch { _runningOperations.emit(operation to false) }
            }
        }.setAlertTexts(
            testPrintTexts[R.string.print_test],
            testPrintTexts[R.string.can_not_print]
        )
        billContainer.printMessage(
            bill,
            false,
            handler,
            null
        )
    }

    /**
     * Sends punctuation and symbols, then uppercase and lowercase accented letters, as one message
     * ending in a newline.
     */
    fun printCharTest() {
        val testLines = buildString {
            append("()[]{}<>=%+-*/!?#@\$€£.:;-_,")
            append("ÁÄČĎÉĚÍĹĽŇÓÔÖŔŘŠŤÚŮÜÝŽ")
            appendLine("áäčďéěíĺľňóôöŕřšťúůüýž")
        }
        printTest(
            operation = Operation.CharPrintTest,
            title = "Char test",
            testMessage = testLines
        )
    }

    /**
     * The URL may be null when no default bill image exists; hasBillImage reports that case.
     */
    fun printImageTest() {
        printTest(
            operation = Operation.ImagePrintTest,
            title = null,
            testMessage = null,
            billImageUrl = printRepo.defaultPrintableBill?.billImageUrl3Inch
        )
    }

    /**
     * Passes the count straight through from the menu repository.
     */
    suspend fun getItemCountForPrinterId(printerId: String) =
        menuRepo.getItemCountForPrinterId(printerId)

    /**
     * No repository here reassigns items locally; the server moves the printer's items to
     * delegatePrinterId when the printer is deleted with it (see [deletePrinter]).
     */
    suspend fun updateItemCategoriesNewPrinter(printerId: String, delegatePrinterId: String) {
        Timber.i("Items of printer $printerId are delegated to $delegatePrinterId on delete")
    }

    /**
     * Fetches every printer for the current place, then drops the given one so it cannot be picked
     * as its own delegate. A null result from the use case is returned as null.
     */
    suspend fun getPrinterListExcept(printer: DevicePrinter): List<AssignedPrinterDefinition>? = getPrinterList(
        deviceConfigRepo.placeId
    )?.filter { it.printerId != printer.printerId }

    suspend fun deletePrinter(
        printerToDelete: DevicePrinter,
        delegatePrinterId: String
    ): DeletePrinterUseCase.Result {
        // The delegate id is sent with the deletion, so the server can move the printer's items,
        // as described above.
        return removePrinter(printerToDelete.printerId, delegatePrinterId)
    }

    fun editPrinter(
        printer: DevicePrinter,
        name: String? = null,
        address: String? = null,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Runs the update in viewModelScope and calls back on completion. An offline update counts
        // as a failure, and only an online update calls onSuccess.
        viewModelScope.launch {
            when (updatePrinter(getApplication(), printer, name, address)) {
                is UpdatePrinterUseCase.Result.OfflineUpdate -> onFailure()
                is UpdatePrinterUseCase.Result.OnlineUpdate -> {
                    Timber.i("Update printer success")
                    onSuccess()
                }
            }
        }
    }

    companion object {
        /**
         * The getter builds a new factory on each access. It reads the application from the
         * creation extras and printerId from the "printerId" key of the default arguments; the id
         * is null when the arguments or the key are missing.
         */
        val factory: ViewModelProvider.Factory
            get() = viewModelFactory {
                initializer {
                    PrinterDetailViewModel(
                        application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as Application,
                        printerId = this[DEFAULT_ARGS_KEY]?.getString(
                            "printerId"
                        )
                    )
                }
            }
    }
}
