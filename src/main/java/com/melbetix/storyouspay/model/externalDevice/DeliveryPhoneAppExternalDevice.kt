/*
 * Represents the delivery phone app as a device entry with fixed values: no alert, no functions,
 * and a status that stays hidden and renders empty.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context

class DeliveryPhoneAppExternalDevice : ExternalDevice<DeliveryPhoneAppExternalDevice>() {

    private val deviceStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun shouldShowStatus() = false

        override fun toString(context: Context?) = ""
    }

    override fun showAlert() = false

    override val connectionType
        get() = 6

    override val type: Int = 7

    override val status: ExternalDeviceStatus get() = deviceStatus

    override val functions: IntArray = intArrayOf()

    /**
     * Zero is never a valid Android resource id, so no icon drawable is supplied.
     */
    override val iconResource: Int
        get() = 0
}
