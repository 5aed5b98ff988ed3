/*
 * Plain data implementation of PrinterDefinition whose driver id Gson reads and writes under the
 * JSON key driver.
 */
package com.melbetix.storyouspay.features.print.printers.model

import com.google.gson.annotations.SerializedName

data class LocalPrinterDefinition(
    override val name: String,
    @SerializedName("driver")
    @PrintDriver
    override val driverId: Int,
    override val address: String?,
    override val hwId: String?
) : PrinterDefinition
