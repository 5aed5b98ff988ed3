/*
 * Scales the requested alpha to 70% and stores it in a shared Compose state instead of a View.
 */
package com.melbetix.storyouspay.fragments

import androidx.compose.runtime.MutableState

interface ActualComposableAppContextOverlay : OverlaySupporter {
    
    val alphaOverlay: MutableState<Float>
    
    override fun showOverlay(alpha: Float) {
        alphaOverlay.value = alpha * 0.7f
    }
}
