/*
 * Renders one stability check row. bind localizes the check for the title and icon, swaps in a
 * spinning icon while the check runs, and lays out the error and description views for finished
 * states. It then tints the icon, icon background and title from the state's colors. Expansion is
 * kept in the CheckViewModel's expanded flag, which a row click toggles before repainting only the
 * descriptions. Tapping an actionable error description runs its action and then calls closePopup.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.StabilityCheckItemBinding
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

internal class StabilityCheckViewHolder(
    private val binding: StabilityCheckItemBinding,
    private val closePopup: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // ensure the background and icon are not shared resources
        binding.icon.background.mutate()
        binding.icon.drawable.mutate()
    }

    /**
     * Mutated so tinting this row does not recolor the same drawable used elsewhere; the !! fails
     * fast if ContextCompat returns null.
     */
    private fun getDrawable(resId: Int) =
        ContextCompat.getDrawable(itemView.context, resId)!!.mutate()

    private fun Drawable.wrap() = DrawableCompat.wrap(this)

    fun bind(checkViewModel: CheckViewModel, state: State) {
        with(binding) {
            val check = checkViewModel.check.localize()
            title.text = itemView.resources.getString(check.title)
            // The static icon is set first on every bind and replaced only while running, so a
            // recycled row does not keep an earlier spinner.
            icon.setImageDrawable(getDrawable(check.icon))
            if (state is State.Running) {
                setRunningIcon(binding)
            }
            repaintDescriptions(
                this@with, state, // the central function for determining description appearance
                checkViewModel
            )

            // Colors are applied after the icon swap, so the tint lands on whichever drawable is
            // now shown, including the animated one.
            state.getColors(itemView.context).also {
                it.iconColor.tintIcon()
                it.iconBackgroundColor.tintIconBackground()
                title.setTextColor(it.textColor)
            }
        }
    }

    private fun repaintDescriptions(
        binding: StabilityCheckItemBinding,
        state: State,
        checkViewModel: CheckViewModel
    ) {
        if (state is State.Done) {
            val localizedCheckResult = state.data?.let {
                it.localized(binding.errorDescription.context)
            }
            binding.error.visibility = if (state is State.Error) View.VISIBLE else View.GONE // decide if error should be visible

            binding.errorDescription.setText(
                localizedCheckResult?.errorDescription,
                TextView.BufferType.SPANNABLE
            )
            // Underlining marks the text as tappable only when the result carries an action.
            binding.errorDescription.paint.isUnderlineText =
                localizedCheckResult?.onClick != null

            // The listener is cleared in the other case, because a recycled holder could still
            // hold a previous row's action.
            if (localizedCheckResult?.onClick != null) {
                binding.errorDescription.setOnClickListener {
                    localizedCheckResult?.onClick?.also { it(binding.errorDescription.context) }
                    closePopup()
                }
            } else {
                binding.errorDescription.setOnClickListener(null)
            }

            binding.description.visibility = // shown only when expanded and a description exists
                if (localizedCheckResult?.description == null || !checkViewModel.expanded) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            binding.description.text = localizedCheckResult?.description
            // A rotationX of 180 flips the arrow vertically to show the expanded state.
            binding.expandIcon.rotationX = if (checkViewModel.expanded) 180f else 0f
            binding.expandIcon.visibility =
                if (localizedCheckResult?.description == null) View.GONE else View.VISIBLE
            if (localizedCheckResult?.description != null) {
                // The click flips expanded in place and repaints directly without going through
                // the adapter. The popup rebuilds every CheckViewModel with expanded false on each
                // updateState, so the flag does not survive an update.
                binding.root.setOnClickListener {
                    checkViewModel.expanded = !checkViewModel.expanded
                    repaintDescriptions(binding, state, checkViewModel)
                }
            } else {
                binding.root.setOnClickListener(null)
            }
        } else {
            // States other than Done hide every result view and drop the row click, so a recycled
            // holder keeps no earlier expand handler.
            binding.error.visibility = View.GONE
            binding.description.visibility = View.GONE
            binding.expandIcon.visibility = View.GONE
            binding.root.setOnClickListener(null)
        }
    }

    private fun setRunningIcon(binding: StabilityCheckItemBinding) {
        // create may return null; the image is then cleared and start is skipped.
        AnimatedVectorDrawableCompat.create(
            itemView.context,
            R.drawable.animated_rotate_light
        ).also {
            binding.icon.setImageDrawable(it)
            it?.start()
        }
    }

    /**
     * Tints the icon's background through a DrawableCompat wrapper. The mutate in init keeps this
     * tint from spreading to other views that share the background.
     */
    private fun Int.tintIconBackground() {
        binding.icon.background
            .wrap()
            .setTint(this)
    }

    private fun Int.tintIcon() {
        // The foreground drawable can be null, for example when the animated drawable was not
        // created; tinting is skipped then.
        binding.icon.drawable?.wrap()?.setTint(this)
    }

}
