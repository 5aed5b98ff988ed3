/*
 * Shows or hides the overlay view from the binding, with its alpha scaled to 70% of the requested
 * value.
 */
package com.melbetix.storyouspay.fragments

import android.view.View

import com.melbetix.storyouspay.databinding.FragmentAppContextComposableBinding

interface ComposableAppContextOverlay: OverlaySupporter {
    
    val appContextBinding: FragmentAppContextComposableBinding
    
    override fun showOverlay(alpha: Float) {
        // The !! throws if this binding has no overlay view.
        appContextBinding.overlay!!.apply { 
            visibility = if (alpha > 0f) View.VISIBLE else View.GONE
            this.alpha =  alpha * 0.7f
        }
    }
}
