/*
 * Small View helpers for toggling visibility, appending styled text, reordering a group's children
 * and reading a view's screen coordinates.
 */
package com.melbetix.storyouspay.extensions

import android.graphics.Point
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

fun View.show(show: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also takes up no layout space.
    visibility = if (show) View.VISIBLE else View.GONE
}

fun SpannableStringBuilder.append(text: String?, style: Int): SpannableStringBuilder {
    text ?: return this
    // The span runs from length minus text length to the end, so it covers only the text just
    // appended.
    this.append(text).setSpan(StyleSpan(style), this.length - text.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

inline fun <R: Comparable<R>> ViewGroup.sortChildrenBy(crossinline selector: (View) -> R?) {
    // The sorted list is built before removeAllViews empties the group; views whose key is null
    // sort first.
    children.sortedBy(selector).toList().also {
        removeAllViews()
        it.forEach { child ->
            addView(child)
        }
    }
}

fun View.getPositionOnScreen(): Point{
    val xy = IntArray(2)
    getLocationOnScreen(xy)
    return Point(xy[0], xy[1])
}
