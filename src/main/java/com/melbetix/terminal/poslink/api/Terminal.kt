/*
 * A terminal entry from listStoreTerminals, with its id, display name and serial number.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class Terminal(
    @SerializedName("terminal_id")
    val terminalId: String,
    @SerializedName("terminal_name")
    val terminalName: String,
    @SerializedName("serial_number")
    val serialNumber: String,
)
