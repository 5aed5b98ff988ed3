/*
 * Turns the XML offset attributes into an item decoration and keeps a SpanSizeAdapter in step with
 * the grid. Both setAdapter and setLayoutManager call updateSpanCount, so whichever is set second
 * hands over the column count and installs a lookup that asks the adapter for each position's
 * span. At layout time the decoration reads that same lookup to find each item's column and row.
 */
package com.melbetix.commonutils.recyclerView

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.commonutils.R

/**
 * A grid list whose rows span as many columns as its [SpanSizeAdapter] says. Items are spaced by
 * itemInnerOffset between each other and itemOuterOffset at the edges (both default to
 * itemOffset). Without a layout manager from XML it uses a one-column grid.
 */
class SpanRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val innerOffset: Int
    private val outerOffset: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SpanRecyclerView, defStyleAttr, 0)
        try {
            val offset = a.getDimensionPixelSize(R.styleable.SpanRecyclerView_itemOffset, 0)
            // An inner or outer offset that is not set falls back to itemOffset.
            innerOffset = a.getDimensionPixelSize(R.styleable.SpanRecyclerView_itemInnerOffset, offset)
            outerOffset = a.getDimensionPixelSize(R.styleable.SpanRecyclerView_itemOuterOffset, offset)
        } finally {
            a.recycle()
        }
        // This runs after the super constructor has applied any layout manager named in XML, so
        // only a list without one gets the one-column grid.
        if (layoutManager == null) {
            layoutManager = GridLayoutManager(context, 1)
        }
        // The decoration is added only when some spacing is nonzero.
        if (innerOffset != 0 || outerOffset != 0) {
            addItemDecoration(SpanOffsetDecoration())
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        updateSpanCount()
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        updateSpanCount()
    }

    /** Hands the grid's column count to the adapter and lets it size the rows. */
    fun updateSpanCount() {
        val grid = layoutManager as? GridLayoutManager ?: return
        val spanAdapter = adapter as? SpanSizeAdapter ?: return
        spanAdapter.spanCount = grid.spanCount
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = spanAdapter.getSpanSize(position)
        }
    }

    private inner class SpanOffsetDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)
            // An item with no adapter position gets no offsets.
            if (position == NO_POSITION) return
            val grid = layoutManager as? GridLayoutManager
            val spanCount = grid?.spanCount ?: 1
            val lookup = grid?.spanSizeLookup
            val spanIndex = lookup?.getSpanIndex(position, spanCount) ?: 0
            val spanSize = lookup?.getSpanSize(position) ?: 1
            val row = lookup?.getSpanGroupIndex(position, spanCount) ?: position
            val lastRow = lookup?.getSpanGroupIndex(state.itemCount - 1, spanCount) ?: (state.itemCount - 1)
            // With 3 columns, inner 10 and outer 16, the three items of a row get left/right 16/5,
            // 5/5 and 5/16, so neighbours are 10 apart. An odd inner 11 splits into 5 and 6.
            outRect.left = if (spanIndex == 0) outerOffset else innerOffset / 2
            outRect.right = if (spanIndex + spanSize >= spanCount) outerOffset else innerOffset - innerOffset / 2
            // Every row but the first gets inner space on top, and only the last row gets bottom
            // space, so rows are spaced once.
            outRect.top = if (row == 0) outerOffset else innerOffset
            outRect.bottom = if (row == lastRow) outerOffset else 0
        }
    }
}
