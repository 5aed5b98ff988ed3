/*
 * Outcome of a bill preview print, with no further details.
 */
package com.melbetix.storyouspay.features.checkout

sealed interface PrintPreviewResult {
    data object Success : PrintPreviewResult
    data object Failed : PrintPreviewResult
}
