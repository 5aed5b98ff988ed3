/*
 * Drives an optional overlay View: a null overlay is ignored, otherwise it is shown for positive
 * alpha and faded to 70%.
 */
package com.melbetix.storyouspay.fragments

import android.view.View

import com.melbetix.storyouspay.extensions.show

open class AppContextOverlay : OverlaySupporterCompat {
    override var overlay: View? = null

    override fun showOverlay(alpha: Float) {
        overlay?.apply {
            show(alpha > 0f)
        }
        overlay?.alpha = alpha * 0.7f
    }
}
