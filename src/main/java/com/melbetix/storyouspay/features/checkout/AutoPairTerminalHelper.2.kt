package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.utils.TabletInfo

/**
 * Checks whether the device is [TabletInfo.isPaxDevice], its terminal is unpaired
 * and the terminal may be paired automatically.
 */
val defaultSupportedCheck: suspend DeviceConfigRepository.() -> Boolean
    get() = {
        when {
            // Checked first, so non-PAX devices return false without calling getTerminal.
            !TabletInfo.isPaxDevice() -> false
            else -> {
                val terminal = getTerminal()
                // Only the unpaired terminal qualifies, so an already paired terminal returns
                // false.
                terminal == Terminal.UNPAIRED_TERMINAL && canAutoPairTerminal
            }
        }
    }
