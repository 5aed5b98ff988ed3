/*
 * Plain holder for the item touch helper in a mutable nullable property.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.recyclerview.widget.ItemTouchHelper

class DefaultDragableAdapter : DragableAdapter {
    override var touchHelper: ItemTouchHelper? = null
}
