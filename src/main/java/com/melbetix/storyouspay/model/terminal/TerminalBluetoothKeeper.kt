/*
 * Registers Bluetooth device type 3 with BluetoothKeeper when the terminal uses connection type 3
 * and unregisters it for any other type, so it belongs on every change of the active terminal.
 */
package com.melbetix.storyouspay.model.terminal

import android.content.Context
import com.melbetix.storyouspay.connectivity.BluetoothKeeper

object TerminalBluetoothKeeper {
    fun onTerminalChange(terminal: Terminal, context: Context) {
        when (terminal.connectionType) {
            3 -> BluetoothKeeper.registerDeviceType(
                3,
                context
            )
            else -> {
                BluetoothKeeper.unregisterDeviceType(
                    3,
                    context
                )
            }
        }
    }
}
