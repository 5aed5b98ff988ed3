/*
 * Drives the printer pairing flow: it discovers printers over USB, a LAN scan and Bonjour, hides
 * those the device already knows, can print a test message on one, and registers the chosen
 * printer with the backend. Discovery merges the three source flows into one. Bonjour results are
 * kept only if their names match an allowed prefix, and every result is checked by hardware id
 * against the device config. Registration sends a create or replace request for the current place.
 * On success, the returned definition is upserted into the device config on the main thread, an
 * analytics event is logged and the active user's data is refreshed.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.GetPrinterListUseCase
import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedRequest
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedUseCase
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedUseCase.Result
import com.melbetix.storyouspay.features.print.printers.automated.PrinterAutomatedRequest
import com.melbetix.storyouspay.features.print.printers.automated.ReplacePrinterAutomatedRequest
import com.melbetix.storyouspay.features.print.printers.discovery.DiscoverBonjourPrintersUseCase
import com.melbetix.storyouspay.features.print.printers.discovery.DiscoverLANXPrintersUseCase
import com.melbetix.storyouspay.features.print.printers.discovery.DiscoverUSBPrintersUseCase
import com.melbetix.storyouspay.features.print.printers.discovery.PrinterDiscoveryResult
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_BITMAP_LAN_3IN
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_BITMAP_USB_3IN
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_LAN_80_LPR_EPSON
import com.melbetix.storyouspay.features.print.printers.model.DRIVER_UNKNOWN
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.print.printers.model.LocalPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.PrinterDefinition
import com.melbetix.storyouspay.features.print.printing.PrintTaskUseCase
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.print.BillCreator
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.MessageTemplate
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.services.containers.LoginContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class PrinterDiscoveryViewModel(application: Application) : AndroidViewModel(application) {

    private val loginContainer: LoginContainer =
        application.getDataService().loginContainer
    private val deviceConfigRepo: DeviceConfigRepository =
        application.getRepProvider().deviceConfig
    private val printRepo: PrintRepository =
        application.getRepProvider().print
    private val discoverBonjourPrinters: DiscoverBonjourPrintersUseCase by lazy {
        DiscoverBonjourPrintersUseCase(application)
    }
    private val discoverXPrinters: DiscoverLANXPrintersUseCase by lazy {
        DiscoverLANXPrintersUseCase(application)
    }
    private val discoverUsbPrinters: DiscoverUSBPrintersUseCase by lazy {
        DiscoverUSBPrintersUseCase(application)
    }
    /**
     * This is a getter, so each read asks ApiProvider again, but the lazy use cases below keep
     * whatever instance it returned when they were first used.
     */
    private val printerApi get() = ApiProvider.instance.get(PrinterService::class)
    private val getPrinterListUseCase: GetPrinterListUseCase by lazy {
        GetPrinterListUseCase(printerApi)
    }
    private val createPrinterUseCase: CreatePrinterAutomatedUseCase by lazy {
        CreatePrinterAutomatedUseCase(printerApi)
    }

    private val timber get() = Timber.tag("Printer discovery VM")

    /**
     * The three sources emit concurrently, so results arrive interleaved in whatever order the
     * sources produce them. cancellable makes each emission check whether the collector was
     * cancelled.
     */
    fun discoverPrinters(): Flow<PrinterDiscoveryResult> {
        val usb = discoverUsbPrinters.invoke()
        val x = discoverXPrinters.invoke()
        // Only Bonjour results are filtered by name; USB and LAN-scan results pass regardless of
        // name.
        val bonjour = discoverBonjourPrinters.invoke().filter { it.isBonjourPermittedPrinter() }
        return merge(usb, x, bonjour).cancellable()
            .filterNot { it.printerAlreadyPaired() }
            .onEach { timber.i("Available for pairing: $it") }
    }

    /**
     * Returns false when no device config is loaded or the result has no hardware id, so such
     * printers are always offered for pairing. A match in either the assigned or the unassigned
     * printer list counts as paired.
     */
    private fun PrinterDiscoveryResult.printerAlreadyPaired(): Boolean {
        val device = deviceConfigRepo.device ?: return false
        if (hardwareId == null) return false
        return device.printers.any { it.hwId == hardwareId } ||
                device.unassignedPrinters.any { it.hwId == hardwareId }
    }

    /**
     * The match is a case-insensitive prefix check: "Epson TM-m30" passes, while "HP LaserJet" is
     * dropped.
     */
    private fun PrinterDiscoveryResult.isBonjourPermittedPrinter() =
        name.startsWith(PERMITTED_NAME_PREFIX, ignoreCase = true)

    /**
     * The driver follows the connection type, and for LAN printers the port decides it: 515 gives
     * the LPR Epson driver, 9100 the bitmap LAN driver, and any other port (for example 631) gives
     * DRIVER_UNKNOWN. Because the when has no else branch, a new PrinterDiscoveryResult subtype
     * needs a branch here.
     */
    fun getPrinterDriver(printer: PrinterDiscoveryResult): Int {
        return when (printer) {
            is PrinterDiscoveryResult.USBPrinter -> DRIVER_BITMAP_USB_3IN
            is PrinterDiscoveryResult.LANPrinter -> when(printer.port) {
                LPR_PORT -> DRIVER_LAN_80_LPR_EPSON
                RAW_PORT -> DRIVER_BITMAP_LAN_3IN
                else -> DRIVER_UNKNOWN
            }
        }
    }

    /**
     * Prints through a temporary local definition built from the discovery result; nothing is
     * saved to the device config. The print result is only logged, so callers cannot tell whether
     * the test print succeeded.
     */
    suspend fun identifyPrinter(printer: PrinterDiscoveryResult, title : String, message : String) {
        val printable = BillCreator.createPrintableMessage(title, message)
        val devicePrinter = DevicePrinter(getApplication(), LocalPrinterDefinition(
            printer.name,
            getPrinterDriver(printer),
            printer.address,
            printer.hardwareId
        ))
        val printTask = PrintTask(MessageTemplate(getApplication()), printable)
        // The print id comes from the print repository, which is given the task's hash code.
        printTask.printId = printRepo.generateNextPrintId(printTask.hashCode())
        val printResult = PrintTaskUseCase().invoke(
            getApplication<Application>(),
            devicePrinter,
            printTask
        )

        Timber.i("Printer identify result: $printResult")
    }

    /**
     * Fetches the printers assigned to the current place; a null from the use case is passed
     * through unchanged.
     */
    suspend fun getPrinterList(): List<AssignedPrinterDefinition>? =
        getPrinterListUseCase(deviceConfigRepo.placeId)

    suspend fun addOrReplacePrinter(
        printerName: String,
        driverId: Int,
        address: String?,
        hwId: String?,
        replacePrinterId: String?,
    ): Result = withContext(Dispatchers.Default) {
        // A null replacePrinterId means a new printer is created; otherwise the request replaces
        // the printer with that id.
        val request = if (replacePrinterId == null) {
            CreatePrinterAutomatedRequest(printerName, driverId, address, hwId)
        } else {
            ReplacePrinterAutomatedRequest(
                printerName,
                driverId,
                address,
                hwId,
                replacePrinterId
            )
        }
        printerAutomatedRequest(request)
    }

    /**
     * The backend call runs on the Default dispatcher. Success and failure results are both
     * returned as-is, but only a success changes the local device config.
     */
    private suspend fun printerAutomatedRequest(request: PrinterAutomatedRequest): Result {
        val result = withContext(Dispatchers.Default) {
            createPrinterUseCase(request, deviceConfigRepo.placeId)
        }
        if (result is Result.Success) {
            addPrinterToDevice(result.printer)
        }
        return result
    }

    private suspend fun addPrinterToDevice(printer: PrinterDefinition) {
        val devicePrinter = DevicePrinter(getApplication(), printer, false)
        // The device config repository is updated on the main thread.
        withContext(Dispatchers.Main) {
            deviceConfigRepo.upsertPrinter(devicePrinter)
        }
        // The event is logged after the upsert, so it records only printers that were stored
        // locally.
        FirebaseAnalyticsManager.logEvent("manual_printer_discovery_paired") {
            putInt("printer_driver", printer.driverId)
            putString("printer_hw_id", printer.hwId)
        }
        // This runs last, after the new printer has been stored in the device config.
        loginContainer.updateCurrentActiveUserData()
    }

    companion object {
        /**
         * Matched case-insensitively against Bonjour names. 515 is the LPR port and 9100 the raw
         * printing port; these pick the LAN driver.
         */
        private const val PERMITTED_NAME_PREFIX = "EPSON TM"
        private const val LPR_PORT = 515
        private const val RAW_PORT = 9100
    }
}
