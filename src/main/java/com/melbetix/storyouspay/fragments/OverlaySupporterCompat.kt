/*
 * Adds a mutable, nullable overlay View for View-based overlay implementations.
 */
package com.melbetix.storyouspay.fragments

import android.view.View

interface OverlaySupporterCompat: OverlaySupporter {
    
    var overlay: View?
}
