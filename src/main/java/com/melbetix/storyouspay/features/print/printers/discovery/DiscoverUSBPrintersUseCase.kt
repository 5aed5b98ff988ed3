/*
 * Emits one USB printer result per attached device whose vendor and product ids match a permitted
 * printer entry that is not debugOnly. The list is read once per collection. The result's name
 * falls back to the entry's deviceName when the device reports none. Other errors are logged, and
 * the flow then ends.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.content.Context
import android.hardware.usb.UsbManager
import com.melbetix.storyouspay.features.print.printers.readableName
import com.melbetix.storyouspay.features.print.printers.readableSerialNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import java.util.concurrent.CancellationException

class DiscoverUSBPrintersUseCase(
    context: Context
) : PrinterDiscovery {
    private val usbManager : UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    override fun invoke(): Flow<PrinterDiscoveryResult.USBPrinter> = flow {
        runCatching {
            usbManager.deviceList.values.forEach { device ->
                val permittedPrinter = PermittedUSBAutomatedPrinters.entries.find {
                    device.vendorId == it.vendorId &&
                        device.productId == it.productId
                }?.takeIf { it.debugOnly.not() }
                permittedPrinter?.also {
                    timber.i("Found $it")
                    PrinterDiscoveryResult.USBPrinter(
                        hardwareId = device.readableSerialNumber,
                        name = device.readableName ?: it.deviceName
                    ).also { emit(it) }
                }
             }
        }.onFailure {
            // Coroutine cancellation surfaces as this exception type, so it is left out of the
            // error log.
            if(it is CancellationException) return@onFailure
            timber.e(it, "Failed to discover USB printers")
        }
    }.flowOn(Dispatchers.IO)

    companion object {
        // The tag is held in the companion, so every instance logs under the same one.
        private val timber: Timber.Tree
            get() = Timber.tag("USB discovery")
    }
}
