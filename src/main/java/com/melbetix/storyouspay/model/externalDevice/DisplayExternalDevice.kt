/*
 * Represents a customer display with fixed values; its status is hidden from view yet renders as
 * the online string.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import com.melbetix.storyouspay.R

class DisplayExternalDevice : ExternalDevice<DisplayExternalDevice>() {

    private val deviceStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun shouldShowStatus() = false

        // Always reports online whatever the real display state, falling back to an empty string
        // when context is null.
        override fun toString(context: Context?) = context?.getString(R.string.online) ?: ""
    }

    override fun showAlert() = false

    override val connectionType: Int
        get() = 1

    override val type: Int = 5

    override val status: ExternalDeviceStatus get() {
        return deviceStatus
    }

    override val functions: IntArray = intArrayOf()

    override val iconResource: Int
        get() = R.drawable.customer_display
}
