/*
 * Draws a divider drawable below each visible timeline row except the last. Each divider starts at
 * the list's left padding plus offsetLeft and ends at the right padding edge.
 */
package com.melbetix.storyouspay.cashflow

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R

class CashFlowTimelineDivider(context: Context, val offsetLeft: Int) : RecyclerView.ItemDecoration() {
    /**
     * Stays null if the drawable cannot be loaded, in which case onDraw draws nothing.
     */
    private var divider: Drawable? =
        context.let { ContextCompat.getDrawable(it, R.drawable.cashflow_divider) }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val dividerLeft: Int = parent.paddingLeft + offsetLeft
        val dividerRight: Int = parent.width - parent.paddingRight
        // No divider is drawn below the last child
        val childCount: Int = parent.childCount - 1
        // With one or zero children the range is empty and no divider is drawn.
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            // Placed just below the child's bottom margin and as tall as the drawable's intrinsic
            // height, or 0 high when the drawable is null.
            val dividerTop: Int = child.bottom + params.bottomMargin
            val dividerBottom: Int = dividerTop + (divider?.intrinsicHeight ?: 0)
            divider?.apply {
                setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                draw(c)
            }
        }
    }
}
