/*
 * Shows or hides the fragment's loading overlay for each Boolean the flow emits.
 */
package com.melbetix.storyouspay.features.checkout

import kotlinx.coroutines.flow.FlowCollector

private class LoadingOverlayCollector<T>(
    private val fragment: CheckoutDialogFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.showLoadingOverlay(value)
    }
}
