package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

/**
 * This device has no online or offline state of its own: its status is never shown and always
 * reads as an empty string.
 */
class CashDrawerExternalDevice(val printer: DevicePrinter) : ExternalDevice<CashDrawerExternalDevice>() {

    private val deviceStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun shouldShowStatus() = false

        override fun toString(context: Context?) = ""
    }

    override fun showAlert() = false

    override val connectionType: Int
        get() = 1

    override fun getType(): Int = 6

    override fun getStatus(): ExternalDeviceStatus {
        return deviceStatus
    }

    override val functions: IntArray = intArrayOf()

    override val iconResource: Int
        get() = R.drawable.lan_ic
}
