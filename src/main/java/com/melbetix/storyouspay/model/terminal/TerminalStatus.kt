/*
 * Holds a terminal's connection-state booleans, key presence and a device flag. Readable text
 * comes from DeviceViewWrapper, which receives both this status and deviceFlags.
 */
package com.melbetix.storyouspay.model.terminal

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.IntDef

import com.melbetix.storyouspay.model.externalDevice.ExternalDeviceStatus
import com.melbetix.storyouspay.model.externalDevice.printer.DeviceViewWrapper

@SuppressLint("ParcelCreator")
class TerminalStatus : ExternalDeviceStatus() {
    // connection type
    var isOnline = false
    var isPortAvailable = false
    var isBTConnectable = false
    var isOnlyPaired = false

    var hasKey = false

    /**
     * DeviceFlag lets lint reject values other than FLAG_NONE or FLAG_LAN_CONNECTION.
     */
    @DeviceFlag
    var deviceFlags: Int = FLAG_NONE

    override fun toString(context: Context): String {
        return DeviceViewWrapper.getReadableStatus(context, this, deviceFlags)
    }

    companion object {
        const val FLAG_NONE: Int = 0
        const val FLAG_LAN_CONNECTION: Int = 1

        /**
         * SOURCE retention keeps the annotation for lint only; it is absent at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            FLAG_NONE,
            FLAG_LAN_CONNECTION,
        )
        annotation class DeviceFlag
    }
}
