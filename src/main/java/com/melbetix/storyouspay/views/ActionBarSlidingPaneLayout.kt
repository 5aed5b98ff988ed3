package com.melbetix.storyouspay.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.slidingpanelayout.widget.SlidingPaneLayout

/**
 * The navigation drawer of the main screen: a sliding pane opened from the action bar (its home
 * button) and closed by a tap on the content. Swiping the content does not open it.
 */
class ActionBarSlidingPaneLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : SlidingPaneLayout(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        // Closed navigation (an open pane in slidingpanelayout 1.2) is opened only from the action bar;
        // open navigation may be dragged shut.
        if (!isOpen) super.onInterceptTouchEvent(ev) else false

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        if (!isOpen) super.onTouchEvent(ev) else false
}
