/*
 * Restores the saved payment terminal from device configuration and writes it back. loadTerminal
 * never throws; on any failure it returns the unpaired placeholder.
 */
package com.melbetix.storyouspay.model.terminal

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.TerminalHelper
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class TerminalProvider(private val deviceConfigSPC: DeviceConfigSPC): CoroutineScope by CoroutineProviderScope() {

    fun loadTerminal(): Terminal {
        return try {
            val credentials = deviceConfigSPC.getTerminal()
            // The type is lowercased before lookup, so the stored casing does not affect helper
            // selection.
            val type = credentials.type.lowercase()
            val helper = TerminalDefinitions.getTerminalHelper(type, credentials.networkAddress)
            // A DefaultTerminalHelper result counts as no usable pairing, so the unpaired
            // placeholder is returned.
            if (helper is DefaultTerminalHelper) Terminal.UNPAIRED_TERMINAL else Terminal(credentials, helper)
        } catch (e: Throwable) {
            Timber.e("Load terminal failed. Caused by: %s", e.message)
            Terminal.UNPAIRED_TERMINAL
        }
    }

    /**
     * Only the credentials are stored; the helper is rebuilt from type and address on the next
     * load.
     */
    fun saveTerminal(terminal: Terminal) {
        deviceConfigSPC.setTerminal(terminal.credentials)
    }

}
