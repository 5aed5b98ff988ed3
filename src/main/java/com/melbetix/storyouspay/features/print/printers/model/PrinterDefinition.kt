package com.melbetix.storyouspay.features.print.printers.model

import com.google.gson.annotations.SerializedName

/**
 * Fallback printerId for definitions that do not override it.
 */
const val EMPTY_PRINTER_ID = ""

/**
 * Gson serializes driverId under the key "driver", not "driverId". The copy flags default to false
 * and kitchenScreenBonPrinterId to null unless overridden.
 */
sealed interface PrinterDefinition {

    val printerId: String
        get() = EMPTY_PRINTER_ID

    /**
     * Printer hardware serial number.
     * Is `null` if not known.
     */
    val hwId: String?

    /**
     * A printer name defined by user for easier printers recognition.
     */
    val name: String

    /**
     * Printer connection address (IP address or MAC address based on printer type).
     */
    val address: String?

    /**
     * Printer driver ID.
     */
    @PrintDriver
    @get:SerializedName("driver")
    val driverId: Int

    /**
     * Should print all copies.
     */
    val copyAll: Boolean
        get() = false

    /**
     * Whether printer prints bills.
     */
    val copyBills: Boolean
        get() = false

    /**
     * Id of associated printer of BON type, only PrinterTypes.KITCHEN_SCREEN.
     */
    val kitchenScreenBonPrinterId: String?
        get() = null

}
