/*
 * Finds a saved printer again by its hardware id across several discovery sources. If the printer
 * shows up at a new network address, it saves that address through UpdatePrinterUseCase, reports
 * an analytics event and returns the updated printer. Because the call suspends, it can wait until
 * the discovery flows finish.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.content.Context
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.UpdatePrinterUseCase
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.merge
import timber.log.Timber

class UpdateDiscoverPrinterUseCase(
    private val printerDiscoveries: List<PrinterDiscovery>,
    private val updatePrinter: UpdatePrinterUseCase
) {
    private val timber: Timber.Tree
        get() = Timber.tag("Printer rediscover")

    /**
     * Uses Bonjour and LANX discovery, and sends updates to the device config from the context's
     * repository provider.
     */
    constructor(context: Context) : this(
        listOf(
            DiscoverBonjourPrintersUseCase(context),
            DiscoverLANXPrintersUseCase(context)
        ),
        UpdatePrinterUseCase(context.getRepProvider().deviceConfig)
    )

    suspend operator fun invoke(context: Context, oldPrinter: DevicePrinter): DevicePrinter? {
        if (oldPrinter.hwId == null || oldPrinter.hwId == "unknown_hw_id") {
            // We don't know what to look for
            return null
        }
        // merge collects every discovery flow at once. firstOrNull stops all of them at the first
        // matching hardware id, and it yields null only after every flow completes without a
        // match.
        val discovered = printerDiscoveries
            .map { it() }
            .merge()
            .firstOrNull {
                it.hardwareId == oldPrinter.hwId
            }

        if (discovered == null) {
            timber.w("Printer ${oldPrinter.printerId} (${oldPrinter.hwId}) failed to discover")
            return null
        }

        if (discovered.address == oldPrinter.address) {
            // address did not change, no need to update anything
            timber.w("Discovered printer has same address as the original printer")
            return oldPrinter
        }

        val result =
            updatePrinter.invoke(
                context,
                oldPrinter,
                null,
                discovered.address,
            )

        FirebaseAnalyticsManager.logEvent("automatic_printer_discovery") {
            putInt("printer_driver", result.printer.driverId)
            putString("printer_hw_id", result.printer.hwId)
            // This is true only for an OnlineUpdate result; any other result kind is logged as
            // false.
            putBoolean(
                "server_update_success",
                result is UpdatePrinterUseCase.Result.OnlineUpdate
            )
        }

        timber.i("Successfully updated printer $result")
        return result.printer
    }
}
