/*
 * Shrinks a dialog's content container to fit its children whenever a layout pass happens while
 * the dialog is resumed, and raises the header's elevation while the content is scrolled. onCreate
 * starts a lifecycle coroutine that adds a global layout listener on each entry to RESUMED and
 * removes it when the dialog leaves that state. The listener and measureHeight share measureJob,
 * so only one measurement runs at a time. Focus is turned off when the inflater is obtained and
 * turned back on, with immersive mode, in onResume.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.allowFocusAndSetImmersive
import com.melbetix.storyouspay.extensions.disableDialogFocus
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

open class BaseDialogFragment : DialogFragment() {

    /**
     * While this job is active, the layout listener keeps it instead of launching another, so a
     * burst of layout passes leads to a single measurement.
     */
    private var measureJob: Job? = null

    companion object {
        private const val MEASURE_DEBOUNCE = 500L
        private const val REPAINT_DELAY = 10L
    }

    /**
     * Prefers the RecyclerView and falls back to content_scroll; null when there is no dialog or
     * neither view exists.
     */
    private fun getScrollableViewGroup(): ViewGroup? {
        return dialog?.let {
            it.findViewById<RecyclerView>(R.id.recycler_content) ?: it.findViewById<ViewGroup>(R.id.content_scroll)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // This block restarts on every resume and is cancelled when the fragment drops below
            // RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val decorView = dialog?.window?.decorView
                val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    measureJob = if (measureJob?.isActive == true)measureJob else lifecycleScope.launch {
                        measureHeight()
                    }
                }
                decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

                // View.setOnScrollChangeListener needs API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val appBarElevation = resources.getDimension(R.dimen.elevation_app_bar)
                    dialog?.findViewById<View>(R.id.headerView)?.let { headerView ->
                        getScrollableViewGroup()?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                            headerView.elevation = if (scrollY > 0) appBarElevation else 0f
                        }
                    }
                }

                // Suspends until the lifecycle leaves RESUMED; the finally removes the listener so
                // listeners don't pile up across resumes.
                try {
                    awaitCancellation()
                } finally {
                    decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                }
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)

        // Disable focus for a dialog
        dialog?.window?.disableDialogFocus()

        return layoutInflater
    }

    override fun onResume() {
        super.onResume()
        MelbetixLog.logUI(MelbetixLog.UiAction.DIALOG, "$tag calling onResume")
        // Undoes the focus block set in onGetLayoutInflater, once the dialog is resumed.
        dialog?.window?.allowFocusAndSetImmersive()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MelbetixLog.logUI(MelbetixLog.UiAction.DIALOG, "$tag calling onDismiss")
    }

    /**
     * Shrink dialog height to fit it's children.
     */
    private suspend fun measureHeight() {
        Timber.d("Measuring ${this::class.simpleName} height started")
        /**
         * this is debounce check, to be sure our height measurement is done after layout is created
         */
        delay(MEASURE_DEBOUNCE)
        val contentView = getScrollableViewGroup() ?: return
        // The cast throws if the parent is not a View.
        val container = contentView.parent as View
        val containerHeight = contentView.measuredHeight
        var childrenHeight = 0
        // Stops summing once children reach the container height. For example, with a 600px
        // container, three 250px children break at 750 and nothing shrinks, while two 200px
        // children total 400 and the container wraps.
        for (child in contentView.children) {
            childrenHeight += child.measuredHeight
            if (childrenHeight >= containerHeight) break
        }
        // shrink dialog container if its content is smaller than dialog's container
        if (containerHeight > childrenHeight) {
            // Only the height is changed; the new value takes effect on the next layout pass.
            container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            container.invalidate()
            container.requestLayout()
            // we need to wait little bit while container is repainted
            delay(REPAINT_DELAY)
        }
        Timber.d("Measuring ${this::class.simpleName} height finished")
    }

}
