/*
 * Shows a drop-down PopupWindow that lists stability checks and their states. The adapter, binding
 * and window are created lazily on first use and reference one another through closures: the
 * adapter's close callback dismisses popup, binding installs adapter, and popup takes
 * binding.root. Each updateState replaces the whole list and resets every row to collapsed.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.StabilityPopupLayoutBinding
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.setImmersive
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

internal class StabilityPopup(ctx: Context) {

    /**
     * Called by the underlined test-all link. The default does nothing, so it needs to be set
     * before the user can tap.
     */
    var onRunAllChecksClickListener: () -> Unit = {}

    private val adapter: StabilityCheckStatesAdapter by lazy {
        StabilityCheckStatesAdapter {
            popup.dismiss()
        }
    }

    private val binding: StabilityPopupLayoutBinding by lazy {
        StabilityPopupLayoutBinding.inflate(LayoutInflater.from(ctx)).apply {
            checks.adapter = adapter
            checks.addItemDecoration(
                DividerItemDecoration(ctx, RecyclerView.VERTICAL).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.stability_check_divider
                        )!!
                    )
                }
            )

            with(testAll) {
                paint.isUnderlineText = true
                setOnClickListener { onRunAllChecksClickListener() }
            }
        }
    }

    private fun refreshDeviceName(ctx: Context) {
        // The name is written only when a tablet id exists. Without one, the view keeps whatever
        // text it showed before.
        ctx.getRepProvider().deviceConfig.device?.tabletId?.also { tabletId ->
            binding.deviceName.text = ctx.getString(R.string.tablet_number, tabletId)
        }
    }

    private val popup: PopupWindow by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PopupWindow().apply {
            contentView = binding.root
            // Focusable and outside-touchable, together with a non-null background, let outside
            // taps and back dismiss the window.
            isFocusable = true
            contentView.setImmersive()
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun show(anchor: View) {
        with(anchor) {
            refreshDeviceName(context)
            with(popup) {
                height = WRAP_CONTENT
                width = WRAP_CONTENT
                // The negative offset pulls the popup up by the 16dp padding, so it overlaps the
                // anchor's bottom edge.
                val yOffset = -anchor.resources.getDimensionPixelOffset(R.dimen.padding_16dp)
                PopupWindowCompat.showAsDropDown(popup, anchor, 0, yOffset, Gravity.BOTTOM)
            }
        }
    }

    fun updateState(states: List<Pair<Check, State>>) {
        // Test-all is disabled while any check is running; an empty list leaves it enabled.
        binding.testAll.isEnabled = states.none { it.second is State.Running }
        adapter.checkStates = states.map {
            // New CheckViewModels with expanded false mean that any row the user expanded
            // collapses on the next update.
            CheckViewModel(it.first, false) to it.second
        }
    }

}
