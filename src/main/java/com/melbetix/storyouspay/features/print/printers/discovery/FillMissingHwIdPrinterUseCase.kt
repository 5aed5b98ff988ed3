/*
 * Fills in the hardware id of a saved printer that has an address but no hwId. It reads the
 * printer's info on the IO dispatcher and uses its MAC address as the id. It then saves the id
 * through the update use case and logs an analytics event with the outcome.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.content.Context
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.UpdatePrinterUseCase
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class FillMissingHwIdPrinterUseCase(
    private val getXprinterInfo: GetXPrinterInfoUseCase,
    private val updatePrinter: UpdatePrinterUseCase
){
    constructor(context: Context) : this(
        GetXPrinterInfoUseCase(),
        UpdatePrinterUseCase(context.getRepProvider().deviceConfig)
    )

    private val timber get() = Timber.tag("Fill missing hwId")

    suspend operator fun invoke(context: Context, printer: DevicePrinter) {
        val address = printer.address
        // A printer that already holds an id, including the unknown marker, is left unchanged.
        if(address == null || printer.hwId != null){
            timber.w("Cannot fill missing hwId, address: $address, hwId: ${printer.hwId}")
            return
        }

        val hwId = runCatching {
            withContext(Dispatchers.IO) {
                getXprinterInfo(address).macAddress
            }
        }.getOrElse {
           timber.e("Failed to get xprinter info: ${it.message}")
           // A device that is not an XPrinter is stored with the unknown marker, so it is not
           // probed again. Any other failure gives null, and the elvis then returns without an
           // update, leaving the printer for a later attempt.
           if(it is GetXPrinterInfoUseCase.NotXprinterException) PrinterDiscovery.UNKNOWN_HW_ID else null
        } ?: return

        val result = updatePrinter(
            context,
            printer,
            hwId = hwId,
        )

        FirebaseAnalyticsManager.logEvent("automatic_printer_fill_missing_hw_id") {
            putInt("printer_driver", result.printer.driverId)
            putString("printer_hw_id", result.printer.hwId)
            // True only when the update reached the server; any other result kind logs false.
            putBoolean("server_update_success", result is UpdatePrinterUseCase.Result.OnlineUpdate)
        }
        timber.i("Successfully filled missing hwId for printer $result")
    }
}
