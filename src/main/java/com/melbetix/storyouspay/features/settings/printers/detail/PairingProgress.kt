/*
 * Pairing states: succeeded, still loading, or failed.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

enum class PairingProgress {
    OK, LOADING, FAILED
}
