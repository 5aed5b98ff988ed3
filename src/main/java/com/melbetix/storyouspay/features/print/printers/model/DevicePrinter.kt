/*
 * DevicePrinter wraps a stored PrinterDefinition as an ExternalDevice and picks one concrete
 * PrinterDriver for it during construction, based on the definition's driverId. Identity
 * properties such as name, address and copy flags read straight through the definition on each
 * access. Icon, supported functions, connection type, invoice number and status requests go to the
 * chosen driver. A single PrinterStatus object is shared: getStatus either starts a driver request
 * on it or joins a request already running. Equality depends only on the definition and the
 * main-printer flag, and the companion builds a default built-in printer on PAX hardware.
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
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.utils.TabletInfo

/**
 * Kotlin runs property initializers and init blocks in declaration order, so status is built from
 * this before the init block assigns driver. Every property that reads driver is a getter, so it
 * is evaluated only when accessed.
 */
class DevicePrinter(
    context: Context,
    val printerDefinition: PrinterDefinition,
    val isMainPrinter: Boolean = false
) : ExternalDevice<DevicePrinter>(printerDefinition.name, printerDefinition.address) {

    /**
     * Delegated to the driver on every read, so the value follows the driver's current state
     * rather than being cached here.
     */
    val invoiceNumber get() = driver.invoiceNumber
    override val type: Int = TYPE_PRINTER
    /**
     * One status object per printer holds the in-progress flag and listeners that getStatus and
     * unregisterStatusListener work with, and the condition flags that showAlert reads.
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
     * Built from the driver type: USB uses hwId, Bluetooth uses address, and every other type,
     * including LAN and built-in, gets the TCP prefix with the address. The prefixes already end
     * in a colon, so a Bluetooth printer at AA:BB gives "BT:-AA:BB". A null id is rendered as the
     * text null.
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
    /**
     * The when has no else branch and covers all four DriverType values, so adding a driver type
     * needs a new branch here, while connectionIdentifier would silently treat it as TCP.
     */
    override val connectionType: Int
        get() = when (driver.type) {
            PrinterDriver.DriverType.USB -> CONN_SERIAL
            PrinterDriver.DriverType.BLUETOOTH -> CONN_BT
            PrinterDriver.DriverType.LAN -> CONN_LAN
            PrinterDriver.DriverType.BUILTIN -> CONN_EXTERNAL
        }
    val driver: PrinterDriver
    val isKitchenScreenPrinter get() = driver is KitchenScreenPrinterDriver
    val defaultPINCode: String? get() = driver.defaultPINcode
    /**
     * True when any one of six conditions holds: not available, cover open, paper near empty, low
     * voltage, overheating or no paper.
     */
    override fun showAlert() =
        !status.isAvailable || status.isCoverOpen || status.paperNearEmpty || status.isLowVoltage || status.isOverheating || status.noPaper

    init {
        driver = setupDriver(context, printerDefinition)
    }

    /**
     * If a request is already running, the listener is only attached to the shared status so no
     * second request starts; otherwise the driver starts one with this listener. Both paths return
     * a PrinterStatus.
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
        // Several driver ids can map to the same driver class, with paper width and ESC/POS model
        // fixed per id. An unrecognised id falls through to UnknownDriver rather than throwing.
        // Network and Bluetooth drivers take definition.address, USB drivers take definition.hwId,
        // and the Novitus built-in, kitchen-screen and bitmap-to-file drivers take no address.
        return when (definition.driverId) {
            OLD_DRIVER_LPR, OLD_DRIVER_USB, DRIVER_LAN_80_LPR_EPSON -> LPRBitmapDriver(definition.address)
            DRIVER_STAR_LAN -> StarLanDriver(definition.address)
            OLD_DRIVER_STAR_USB -> StarUsbDriver(definition.address)
            OLD_DRIVER_STAR_BT, OLD_DRIVER_STAR_MPOP -> StarBTDriver(definition.address)
            OLD_DRIVER_EPSON_PL_LAN -> UPOSEpsonLanDriver(definition.address)
            DRIVER_CASHINO_BT_2 -> XprinterBTDriver(TemplateFacade.PAPER_1_9_INCH, definition.address)
            DRIVER_BITMAP_BT_2IN -> XprinterBTDriver(TemplateFacade.PAPER_2_INCH, definition.address)
            DRIVER_BITMAP_BT_3IN -> XprinterBTDriver(TemplateFacade.PAPER_3_INCH, definition.address)
            // The final boolean is false here and true for the O2 ids further down, which
            // otherwise pass the same paper width and address.
            DRIVER_BITMAP_LAN_3IN -> XprinterLanDriver(TemplateFacade.PAPER_3_INCH, definition.address, false)
            OLD_DRIVER_POSNET_PL_BT -> PosnetBTDriver(definition.address)
            OLD_DRIVER_POSNET_PL_LAN -> PosnetLanDriver(definition.address)
            DRIVER_BITMAP_USB_2IN -> EscPosBitmapUSBDriver(TemplateFacade.PAPER_2_INCH, definition.hwId)
            OLD_DRIVER_NOVITUS_PL_BUILTIN -> NovitusBuiltinDriver()
            OLD_DRIVER_NOVITUS_PL_BT -> NovitusBtDriver(TemplateFacade.PAPER_2_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_LAN_3IN -> NovitusLanDriver(TemplateFacade.PAPER_3_INCH, definition.address)
            DRIVER_ESCPOS_LAN_58 -> EscPosTextLANDriver(definition.address, TemplateFacade.PAPER_2_INCH, EscPosValues.Models.X58,false)
            DRIVER_ESCPOS_LAN_80 -> EscPosTextLANDriver(definition.address, TemplateFacade.PAPER_3_INCH, EscPosValues.Models.X80,false)
            DRIVER_ESCPOS_BT_58 ->  EscPosTextBTDriver(definition.address, TemplateFacade.PAPER_2_INCH, EscPosValues.Models.X58)
            DRIVER_ESCPOS_BT_80 ->  EscPosTextBTDriver(definition.address, TemplateFacade.PAPER_3_INCH, EscPosValues.Models.X80)
            DRIVER_ESCPOS_BT_512_DOTS ->  EscPosTextBTDriver(definition.address, TemplateFacade.PAPER_512_DOTS, EscPosValues.Models.SEWOO)
            DRIVER_BITMAP_BT_512_DOTS -> XprinterLanDriver(TemplateFacade.PAPER_512_DOTS, definition.address, false)
            DRIVER_BITMAP_USB_3IN -> EscPosBitmapUSBDriver(TemplateFacade.PAPER_3_INCH,definition.hwId)
            DRIVER_BITMAP_USB_512_DOTS -> EscPosBitmapUSBDriver(TemplateFacade.PAPER_512_DOTS, definition.hwId)
            // The text USB drivers also receive the Context, unlike the bitmap USB drivers above.
            DRIVER_ESCPOS_USB_2IN -> EscPosTextUSBDriver(context, TemplateFacade.PAPER_2_INCH, EscPosValues.Models.X58, definition.hwId)
            DRIVER_ESCPOS_USB_3IN -> EscPosTextUSBDriver(context, TemplateFacade.PAPER_3_INCH, EscPosValues.Models.X80, definition.hwId)
            DRIVER_ESCPOS_USB_512_DOTS -> EscPosTextUSBDriver(context, TemplateFacade.PAPER_512_DOTS, EscPosValues.Models.X58, definition.hwId)
            OLD_DRIVER_NOVITUS_PL_LAN_2IN -> NovitusLanDriver(TemplateFacade.PAPER_2_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_LAN_1_9IN -> NovitusLanDriver(TemplateFacade.PAPER_1_9_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_1_9IN -> NovitusLanOnlineDriver(TemplateFacade.PAPER_1_9_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_2IN -> NovitusLanOnlineDriver(TemplateFacade.PAPER_2_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_3IN -> NovitusLanOnlineDriver(TemplateFacade.PAPER_3_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_BT -> NovitusBTOnlineDriver(TemplateFacade.PAPER_2_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_BUILTIN -> NovitusBuiltInOnlineDriver()
            OLD_DRIVER_NOVITUS_PL_BT_1_9IN -> NovitusBtDriver(TemplateFacade.PAPER_1_9_INCH, definition.address)
            OLD_DRIVER_NOVITUS_PL_ONLINE_BT_1_9IN -> NovitusBTOnlineDriver(TemplateFacade.PAPER_1_9_INCH, definition.address)
            DRIVER_KITCHEN_SCREEN -> KitchenScreenPrinterDriver()
            // This single id resolves to the PAX or Sunmi driver at run time, and the paper width
            // comes from the device model. Passing lambdas means only the driver that is chosen
            // gets constructed.
            DRIVER_PAX_SUNMI_BUILTIN -> getBuiltInImpl(
                { PaxBuiltinDriver(PaxBuiltinDriver.getPaperWidthByModel(context)) },
                { SunmiBuiltinDriver(SunmiBuiltinDriver.getPaperWidthByModel(context)) }
            )
            DRIVER_BITMAP_TO_FILE_3IN ->  BitmapToFilePrinterDriver()
            DRIVER_ESCPOS_BT_CASHINO -> EscPosTextBTDriver(definition.address, TemplateFacade.PAPER_2_INCH, EscPosValues.Models.CASHINO)
            DRIVER_BITMAP_O2_LAN_3IN -> XprinterLanDriver(TemplateFacade.PAPER_3_INCH, definition.address, true)
            DRIVER_ESCPOS_O2_LAN_3IN -> EscPosTextLANDriver(definition.address, TemplateFacade.PAPER_3_INCH, EscPosValues.Models.X80, true)
            // Same vendor selection as the plain built-in id, but with the ESC/POS variants, which
            // still read their width from the non-ESC/POS driver helpers.
            DRIVER_ESCPOS_PAX_SUNMI_BUILTIN -> getBuiltInImpl(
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
        // PAX is checked first, so it wins if both checks report true. On other hardware the id
        // yields UnknownDriver, just like an unmapped id.
        return when {
            TabletInfo.isPaxDevice() -> paxImpl()
            TabletInfo.isSunmiDevice() -> sunmiImpl()
            else -> UnknownDriver()
        }
    }



    /**
     * The driver and the construction Context are left out, so two instances built from equal
     * definitions with the same main flag compare equal. A subclass instance also passes the type
     * check.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is DevicePrinter) return false
        return other.printerDefinition == printerDefinition && other.isMainPrinter == isMainPrinter
    }

    /**
     * Combines the same two fields that equals compares, for example 31 * definitionHash +
     * flagHash, so equal printers hash alike.
     */
    override fun hashCode(): Int {
        val result = printerDefinition.hashCode()
        return 31 * result + isMainPrinter.hashCode()
    }

    override fun toString(): String {
        return "$printerDefinition, isMain: $isMainPrinter"
    }

    /**
     * Runtime retention keeps the marker readable through reflection; in this class it marks
     * connectionIdentifier.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PortName

    companion object {
        /**
         * Each prefix includes its trailing colon; connectionIdentifier then adds a hyphen before
         * the id.
         */
        const val BT = "BT:"
        const val TCP = "TCP:"
        const val USB = "USB:"

        /**
         * Returns null unless the device is a PAX device and PaxPrinter reports that it is
         * available. Otherwise it builds a local definition marked as the main printer, with no
         * address, the tablet serial number as hwId and driverId 39, which goes through
         * setupDriver like any stored id.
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
