/*
 * Contract for an adapter holding a settable, nullable ItemTouchHelper.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.recyclerview.widget.ItemTouchHelper

interface DragableAdapter {
    var touchHelper: ItemTouchHelper?
}
