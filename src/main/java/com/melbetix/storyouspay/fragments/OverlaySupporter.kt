/*
 * Declares the one hook that maps an alpha value onto an overlay.
 */
package com.melbetix.storyouspay.fragments

interface OverlaySupporter {

    fun showOverlay(alpha: Float)

}

private const val MAX_ALPHA = 0.7f
