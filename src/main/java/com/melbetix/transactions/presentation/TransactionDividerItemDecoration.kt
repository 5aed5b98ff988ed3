/*
 * Adds a gap below a transaction row and draws the divider drawable into it, but only when that
 * row and the next one both have view type 0. getItemOffsets reserves the gap and onDraw paints
 * into it. Both decide through hasDividerBelow, so every drawn line has space reserved for it.
 */
package com.melbetix.transactions.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider only between two transaction rows, so no line is drawn next to a date
 * separator (view type 1 of [TransactionAdapter]).
 */
class TransactionDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? =
        context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
            // The TypedArray is recycled once its drawable is read. If the theme has no
            // listDivider the drawable is null, so no gap is reserved and nothing is drawn.
            it.getDrawable(0).also { _ -> it.recycle() }
        }

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return false
        // Views being removed report NO_POSITION, and the last item has no next row to compare
        // with.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        return adapter.getItemViewType(position) == 0 && adapter.getItemViewType(position + 1) == 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val height = divider?.intrinsicHeight ?: 0
        outRect.set(0, 0, 0, if (hasDividerBelow(view, parent)) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        // The line spans the width inside the RecyclerView's horizontal padding.
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent)) continue
            // The bottom margin and translationY are added so that the line follows its row while
            // the row is being animated.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin +
                child.translationY.toInt()
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
    }
}
