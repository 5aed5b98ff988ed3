package com.melbetix.storyouspay.views

import android.view.View

/**
 * Represents a View.OnClickListener with debounce option. Will also work with OnLongClickListener.
 *
 * @param delay delay in ms since last call in order for next call to trigger action
 * @param onDebounceClick action to perform when debounce time passed
 */
class OnDebounceClickListener @JvmOverloads constructor(private val delay: Long = 1000L, private val onDebounceClick: (v: View) -> Unit): View.OnClickListener, View.OnLongClickListener {

    /**
     * Starting at zero lets the first click always pass.
     */
    private var lastClick : Long = 0L

    override fun onClick(v: View) {
        val currentNow = System.currentTimeMillis()
        // Clicks within delay ms of the last accepted click are dropped and do not extend the
        // window. Click and long click share this timer.
        if (currentNow - lastClick < delay) {
            return
        } else {
            lastClick = currentNow
            onDebounceClick(v)
        }
    }

    override fun onLongClick(v: View): Boolean {
        val currentNow = System.currentTimeMillis()
        if (currentNow - lastClick < delay) {
            // A dropped long click still reports itself as consumed, so no plain click follows it.
            return true
        } else {
            lastClick = currentNow
            onDebounceClick(v)
        }

        return true
    }
}
