package com.melbetix.daldenor

import com.melbetix.daldenor.exceptions.ParseConfigException

/**
 * Callbacks from config building; a parse failure is passed along so the caller can re-fetch the
 * ChduResponse.
 */
interface BuildListener {
    /** Current ConfigItem has been updated. */
    fun onConfigUpdated()

    /** Can not parse new configItem from response, ChduResponse should be re-fetched. */
    fun onRecoveryConfigFromChduNeeded(parseNewConfigException: ParseConfigException)
}
