/*
 * Result of pairing: either the single Success object or one of five Failed objects, so a when
 * over it needs no else branch.
 */
package com.melbetix.storyouspay.model.terminal.helpers

sealed interface PairingResult{

    data object Success: PairingResult

    sealed interface Failed : PairingResult {
        data object PayAppNotConfigured : Failed
        data object PayAppBusy : Failed
        data object IncompatibleIntegration : Failed
        data object EposDisabled : Failed
        data object Unknown : Failed
    }

}
