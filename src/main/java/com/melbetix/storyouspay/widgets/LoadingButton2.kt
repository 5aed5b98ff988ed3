/*
 * Shows a loading state for a button by laying a tinted, click-absorbing view and a ProgressBar
 * over it inside its ConstraintLayout parent. Both overlay views are built and constrained on the
 * first showOverlay call. After that, each call only switches the visibility of the overlay pair
 * and of the button. The isLoading flag set there is read by the wrapped click listener, so clicks
 * are dropped while loading.
 */
package com.melbetix.storyouspay.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException
import com.melbetix.storyouspay.utils.MelbetixLog

/**
 * Displays overlay (ProgressBar) on top of the button in order to show loading state.
 */
class LoadingButton2 : AppCompatButton {
    private var isLoading = false
    private lateinit var background: View
    private lateinit var progress: ProgressBar

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Shows or hides loading overlay in the button.
     * It is expected to be parent of view is ConstraintLayout, otherwise [MelbetixRuntimeException] is thrown
     */
    fun showOverlay(show: Boolean) {
        // The click wrapper installed in setOnClickListener reads this flag to drop clicks while
        // loading.
        isLoading = show
        // initViews assigns progress after background, so an initialised progress means both
        // overlay views exist and are constrained. Later calls skip straight to the visibility
        // changes.
        if (!this::progress.isInitialized)
            initViews()
        background.visibility = if (show) View.VISIBLE else View.GONE
        progress.visibility = if (show) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the button's size and position, which the overlay's
        // four constraints depend on. A GONE widget in ConstraintLayout collapses to a point, and
        // the overlay would collapse with it.
        this.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    private fun initViews() {
        (parent as? ConstraintLayout ?: throw MelbetixRuntimeException("Parent layout of ${LoadingButton2::class.java.simpleName} must be ConstraintLayout")).let { cons ->
            createBackground().also {
                cons.addView(it)
                background = it
            }
            createProgress().also {
                cons.addView(it)
                progress = it
            }
            // Cloning first copies the layout's existing constraints, so applyTo keeps them. Each
            // overlay view is then pinned on all four sides to this button's id.
            val set = ConstraintSet().apply {
                clone(cons)
                for (side in listOf(ConstraintSet.TOP, ConstraintSet.BOTTOM, ConstraintSet.START, ConstraintSet.END)) {
                    connect(background.id, side, id, side)
                    connect(progress.id, side, id, side)
                }
            }
            set.applyTo(cons)
        }
    }

    private fun createBackground(): View {
        return View(context).also {
            it.id = ViewCompat.generateViewId()
            it.isClickable = true
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.white_overlay))
            // A width and height of 0 mean match-constraint, so the view stretches to the button's
            // bounds once it is constrained on all sides.
            it.layoutParams = ConstraintLayout.LayoutParams(0, 0)
            it.visibility = View.GONE
            // Elevation one above the button makes the view draw over it. Because it is clickable,
            // it also takes taps aimed at the button while shown.
            it.elevation = elevation + 1f
        }
    }

    private fun createProgress() =
        ProgressBar(context).also {
            it.id = ViewCompat.generateViewId()
            // Wrap-content size between constraints on all four sides centres the spinner over the
            // button.
            it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            it.elevation = elevation + 1f
            it.visibility = View.GONE
        }

    override fun setOnClickListener(listener: OnClickListener?) {
        // A wrapper is installed even when the listener is null. It logs the button text and
        // forwards the click only when a listener exists and isLoading is false.
        super.setOnClickListener { view ->
            if (listener != null && !isLoading) {
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, text.toString())
                listener.onClick(view)
            }
        }
    }
}
