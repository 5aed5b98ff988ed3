/*
 * Build RecyclerView item decorations that draw dividers from a drawable resource.
 * LinearDecoration is for vertical lists, and FlexDecoration draws between flexbox items in both
 * directions.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.flexbox.FlexboxItemDecoration

/**
 * Utilities
 */
fun LinearDecoration(context: Context, id: Int): DividerItemDecoration {
    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // The !! throws if the drawable lookup returns null.
    decoration.setDrawable(ContextCompat.getDrawable(context, id)!!)
    return decoration
}
fun FlexDecoration(context: Context, id: Int): FlexboxItemDecoration {
    val decoration = FlexboxItemDecoration(context)
    decoration.setDrawable(ContextCompat.getDrawable(context, id)!!)
    decoration.setOrientation(FlexboxItemDecoration.BOTH)
    return decoration
}
