/*
 * Contract for a view holder that exposes the view serving as its drag handle.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.View

interface DraggableViewHolder {
    val dragHandle: View
}
