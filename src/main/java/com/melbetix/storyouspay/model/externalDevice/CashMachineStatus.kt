/*
 * Renders availability as the online or offline string; anything but true counts as offline, and a
 * null context yields an empty string.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import com.melbetix.storyouspay.R

class CashMachineStatus : ExternalDeviceStatus() {

    override fun toString(context: Context?): String {
        return when (isAvailable) {
            true -> context?.getString(R.string.online)
            else -> context?.getString(R.string.offline)
        } ?: ""
    }
}
