package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

/**
 * Pairing of a local terminal app. By default pairing succeeds and unpairing does nothing.
 */
interface LocalPairableTerminal {

    /**
     * Override only when the terminal app needs real pairing or cleanup.
     */
    suspend fun pair(ctx: Context): PairingResult = PairingResult.Success
    suspend fun unpair(ctx: Context) {}

}
