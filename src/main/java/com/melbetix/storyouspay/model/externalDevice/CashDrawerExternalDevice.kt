/*
 * Describes a cash drawer reached through the given DevicePrinter, with fixed values throughout:
 * no alert, no functions, and a status that stays hidden and renders as an empty string.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

class CashDrawerExternalDevice(val printer: DevicePrinter) : ExternalDevice<CashDrawerExternalDevice>() {

    /**
     * Built once per instance, so every read of status returns this same object.
     */
    private val deviceStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun shouldShowStatus() = false

        override fun toString(context: Context?) = ""
    }

    override fun showAlert() = false

    override val connectionType: Int
        get() = 1

    override val type: Int = 6

    override val status: ExternalDeviceStatus get() {
        return deviceStatus
    }

    override val functions: IntArray = intArrayOf()

    override val iconResource: Int
        get() = R.drawable.lan_ic
}
