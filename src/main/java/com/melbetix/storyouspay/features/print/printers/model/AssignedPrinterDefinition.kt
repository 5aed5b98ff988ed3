/*
 * Immutable printer record that implements PrinterDefinition for Gson. The driver id maps to the
 * JSON key "driver", and both copy flags default to false in the constructor.
 */
package com.melbetix.storyouspay.features.print.printers.model

import com.google.gson.annotations.SerializedName

data class AssignedPrinterDefinition(
    override val name: String,
    override val printerId: String,
    @SerializedName("driver")
    @PrintDriver
    override val driverId: Int,
    override val address: String?,
    override val hwId: String?,
    override val kitchenScreenBonPrinterId: String?,
    override val copyBills: Boolean = false,
    override val copyAll: Boolean = false
) : PrinterDefinition
