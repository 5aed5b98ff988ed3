/*
 * Wraps a stored printer definition into a device object that can be asked for its status, icon
 * and connection details. At construction the numeric driver id is turned into a concrete
 * PrinterDriver. After that, most properties read through to that driver or to the definition on
 * each access. Status checks go through one PrinterStatus held by the printer: a new driver
 * request starts only when none is in progress, and otherwise the caller joins the running one as
 * a listener. Identity is the definition plus the main-printer flag, and the companion can build a
 * main built-in printer on Pax devices.
 */
package com.melbetix.storyouspay.features.print.printers.model

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.BitmapToFilePrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosBitmapUSBDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextBTDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextLANDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosTextUSBDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.KitchenScreenPrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.LPRBitmapDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusBTOnlineDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusBtDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusBuiltInOnlineDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusBuiltinDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusLanOnlineDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PaxBuiltinDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PaxBuiltinEscPosDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetBTDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.StarBTDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.StarLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.StarUsbDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.SunmiBuiltinDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.SunmiBuiltinEscPosDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.UPOSEpsonLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.UnknownDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.XprinterBTDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.XprinterLanDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.model.externalDevice.printer.pax.PaxPrinter
import com.melbetix.storyouspay.utils.TabletInfo

/**
 * Name and address from the definition are passed up to ExternalDevice. The driver is chosen once,
 * in the init block, from definition.driverId.
 */
class DevicePrinter(
    context: Context,
    val printerDefinition: PrinterDefinition,
    val isMainPrinter: Boolean = false
) : ExternalDevice<DevicePrinter>(printerDefinition.name, printerDefinition.address) {

    /**
     * These getters keep no copy; each call asks the driver or the definition again.
     */
    val invoiceNumber get() = driver.invoiceNumber
    override val type: Int = 1
    /**
     * One status object per printer, reused by every getStatus call so that callers can join a
     * request already in progress.
     */
    override val status: PrinterStatus = PrinterStatus(this)
    val printerId get() = printerDefinition.printerId
    val driverId get() = printerDefinition.driverId
    val address get() = printerDefinition.address
    val hwId get() = printerDefinition.hwId

    val name get() = printerDefinition.name
    val copyAll get() = printerDefinition.copyAll
    val copyBills get() = printerDefinition.copyBills

    /**
     * The prefix is picked by driver type and already ends with a colon. A USB driver with hwId
     * abc gives USB:-abc, and a Bluetooth driver with address 00:11 gives BT:-00:11. LAN and
     * BUILTIN both fall to TCP with the address, and a null id appears as the text null through
     * the string template.
     */
    @PortName
    val connectionIdentifier: String
        get() {
            val (prefix, id) = when (driver.type) {
                PrinterDriver.DriverType.USB -> USB to printerDefinition.hwId
                PrinterDriver.DriverType.BLUETOOTH -> BT to printerDefinition.address
                else -> TCP to printerDefinition.address
            }
            return "$prefix-$id"
        }

    override val iconResource: Int get() = driver.iconResourceId
    override val functions: IntArray get() = driver.functions
    override val connectionType: Int
        get() = when (driver.type) {
            PrinterDriver.DriverType.USB -> 4
            PrinterDriver.DriverType.BLUETOOTH -> 3
            PrinterDriver.DriverType.LAN -> 1
            PrinterDriver.DriverType.BUILTIN -> 6
        }
    val driver: PrinterDriver
    /**
     * True only for the driver that setupDriver builds for id 38.
     */
    val isKitchenScreenPrinter get() = driver is KitchenScreenPrinterDriver
    val defaultPINCode: String? get() = driver.defaultPINcode
    /**
     * True if any one flag signals trouble, including the printer being unavailable.
     */
    override fun showAlert() =
        !status.isAvailable || status.isCoverOpen || status.paperNearEmpty || status.isLowVoltage || status.isOverheating || status.noPaper

    /**
     * driver has no initializer, so it must be assigned here, and the driver-backed getters depend
     * on it. It is never replaced, so a different driverId needs a new DevicePrinter.
     */
    init {
        driver = setupDriver(context, printerDefinition)
    }

    /**
     * While a request is running, the listener is only added to it, so a second driver request is
     * not started. Otherwise the driver starts a new request that fills this printer's status
     * object.
     */
    fun getStatus(context: Context, listener: PrinterStatus.PrinterStatusListener): PrinterStatus {
        return if (status.isInProgress) {
            status.addListener(listener)
        } else {
            driver.startStatusRequest(context, status, listener)
        }
    }

    fun unregisterStatusListener(listener: PrinterStatus.PrinterStatusListener) {
        status.removeListener(listener)
    }

    // Maps the stored driver id to its printer driver implementation.
    private fun setupDriver(context: Context, definition: PrinterDefinition) : PrinterDriver {
        // Any id without a case, such as -1, gets UnknownDriver. Several ids share a class and
        // differ only in their arguments. USB ids pass hwId instead of address, matching the USB
        // branch of connectionIdentifier.
        return when (definition.driverId) {
            // Three ids build the same driver; 45 is numbered apart from 1 and 3 but produces the
            // same object.
            1, 3, 45 -> LPRBitmapDriver(definition.address)
            2 -> StarLanDriver(definition.address)
            4 -> StarUsbDriver(definition.address)
            5, 6 -> StarBTDriver(definition.address)
            7 -> UPOSEpsonLanDriver(definition.address)
            // Ids 8, 9 and 10 build one class and differ only in the first integer argument.
            8 -> XprinterBTDriver(372, definition.address)
            9 -> XprinterBTDriver(384, definition.address)
            10 -> XprinterBTDriver(576, definition.address)
            // Ids 11 and 42 differ only in the final flag, as do 19 and 43.
            11 -> XprinterLanDriver(576, definition.address, false)
            12 -> PosnetBTDriver(definition.address)
            13 -> PosnetLanDriver(definition.address)
            14 -> EscPosBitmapUSBDriver(384, definition.hwId)
            15 -> NovitusBuiltinDriver()
            16 -> NovitusBtDriver(384, definition.address)
            17 -> NovitusLanDriver(576, definition.address)
            18 -> EscPosTextLANDriver(definition.address, 384, EscPosValues.Models.X58,false)
            19 -> EscPosTextLANDriver(definition.address, 576, EscPosValues.Models.X80,false)
            20 ->  EscPosTextBTDriver(definition.address, 384, EscPosValues.Models.X58)
            21 ->  EscPosTextBTDriver(definition.address, 576, EscPosValues.Models.X80)
            22 ->  EscPosTextBTDriver(definition.address, 512, EscPosValues.Models.SEWOO)
            23 -> XprinterLanDriver(512, definition.address, false)
            24 -> EscPosBitmapUSBDriver(576,definition.hwId)
            25 -> EscPosBitmapUSBDriver(512, definition.hwId)
            // The text USB drivers also take the Context, unlike the bitmap USB drivers for ids
            // 14, 24 and 25.
            26 -> EscPosTextUSBDriver(context, 384, EscPosValues.Models.X58, definition.hwId)
            27 -> EscPosTextUSBDriver(context, 576, EscPosValues.Models.X80, definition.hwId)
            28 -> EscPosTextUSBDriver(context, 512, EscPosValues.Models.X58, definition.hwId)
            29 -> NovitusLanDriver(384, definition.address)
            30 -> NovitusLanDriver(372, definition.address)
            31 -> NovitusLanOnlineDriver(372, definition.address)
            32 -> NovitusLanOnlineDriver(384, definition.address)
            33 -> NovitusLanOnlineDriver(576, definition.address)
            34 -> NovitusBTOnlineDriver(384, definition.address)
            35 -> NovitusBuiltInOnlineDriver()
            36 -> NovitusBtDriver(372, definition.address)
            37 -> NovitusBTOnlineDriver(372, definition.address)
            38 -> KitchenScreenPrinterDriver()
            // Ids 39 and 44 do not fix a vendor: the concrete driver depends on the device this
            // runs on, and on any other device the result is UnknownDriver.
            39 -> getBuiltInImpl(
                { PaxBuiltinDriver(PaxBuiltinDriver.getPaperWidthByModel(context)) },
                { SunmiBuiltinDriver(SunmiBuiltinDriver.getPaperWidthByModel(context)) }
            )
            40 ->  BitmapToFilePrinterDriver()
            41 -> EscPosTextBTDriver(definition.address, 384, EscPosValues.Models.CASHINO)
            42 -> XprinterLanDriver(576, definition.address, true)
            43 -> EscPosTextLANDriver(definition.address, 576, EscPosValues.Models.X80, true)
            44 -> getBuiltInImpl(
                { PaxBuiltinEscPosDriver(PaxBuiltinDriver.getPaperWidthByModel(context)) },
                { SunmiBuiltinEscPosDriver(SunmiBuiltinDriver.getPaperWidthByModel(context)) }
            )
            else -> UnknownDriver()
        }
    }

    // Picks the built-in driver matching the device vendor, or an unknown driver otherwise.
    private fun getBuiltInImpl(
        paxImpl: () -> PrinterDriver,
        sunmiImpl: () -> PrinterDriver
    ): PrinterDriver {
        // Pax is checked before Sunmi. The drivers arrive as lambdas, so only the chosen one is
        // built and only its paper-width lookup runs.
        return when {
            TabletInfo.isPaxDevice() -> paxImpl()
            TabletInfo.isSunmiDevice() -> sunmiImpl()
            else -> UnknownDriver()
        }
    }



    /**
     * Driver and status are not compared, so a main and a non-main printer with the same
     * definition are different.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is DevicePrinter) return false
        return other.printerDefinition == printerDefinition && other.isMainPrinter == isMainPrinter
    }

    /**
     * Uses the same two fields as equals, so equal printers hash alike.
     */
    override fun hashCode(): Int {
        val result = printerDefinition.hashCode()
        return 31 * result + isMainPrinter.hashCode()
    }

    override fun toString(): String {
        return "$printerDefinition, isMain: $isMainPrinter"
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PortName

    companion object {
        const val BT = "BT:"
        const val TCP = "TCP:"
        const val USB = "USB:"

        /**
         * Returns a main printer only on a Pax device whose built-in printer reports itself
         * available, and null elsewhere, including Sunmi devices. The definition uses driver id
         * 39, which setupDriver resolves to PaxBuiltinDriver because the Pax check passes. It
         * stores the device serial number as hwId and no address.
         */
        fun getDefault(context: Context): DevicePrinter? {
            return if(TabletInfo.isPaxDevice() && PaxPrinter(context).isAvailable){
                DevicePrinter(
                    context,
                    LocalPrinterDefinition(
                        name = context.getString(R.string.default_printer),
                        driverId = 39,
                        address = null,
                        hwId = TabletInfo.serialNumber
                    ),
                    isMainPrinter = true
                )
            } else null
        }
    }
}
