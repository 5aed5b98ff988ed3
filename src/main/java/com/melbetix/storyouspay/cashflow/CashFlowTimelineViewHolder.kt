/*
 * Binds one cash-flow timeline row. bind first re-anchors the vertical connector line for the
 * row's position, then writes the operation's date. Subclasses call the protected helpers for the
 * disc icon, the signed amount and the username text. commonBinding binds lazily to the same root
 * the holder was built with, so every subclass layout must contain the shared views. blindClosure
 * is worked out once, when the holder is constructed.
 */
package com.melbetix.storyouspay.cashflow

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.CashflowTimelineItemCommonBinding
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal

@Suppress("KDocMissingDocumentation")
open class CashFlowTimelineViewHolder<T : CashFlowOperation>(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * True only when the blind-closure flag is on and the user lacks full-closure permission;
     * being a val, it keeps the value it had when this holder was created.
     */
    protected val blindClosure = FeatureFlagging.shouldDisplayBlindClosure() && !itemView.context.getRepProvider().auth.permissions.canSeeFullClosure
    protected val commonBinding: CashflowTimelineItemCommonBinding by lazy { CashflowTimelineItemCommonBinding.bind(binding.root) }

    companion object {
        /**
         * Position of the row inside its group; any other value falls through to the middle branch
         * of setHolderBackground.
         */
        internal const val TYPE_FIRST = 0
        internal const val TYPE_MIDDLE = 1
        internal const val TYPE_LAST = 2
        internal const val TYPE_FIRST_LAST = 3
    }

    open fun bind(type: Int, operation: T, username: String?) {
        setHolderBackground(type)
        setHolderCommonProperties(operation)
    }

    private fun setHolderBackground(type: Int) {
        // The connector runs from mid_guide to the bottom for the first row, from the top to
        // mid_guide for the last row, and across the full height for middle rows.
        when (type) {
            TYPE_FIRST -> {
                //FIRST
                val params = commonBinding.backgroundLine.layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = R.id.mid_guide
                params.bottomToBottom = PARENT_ID
            }
            TYPE_LAST -> {
                //LAST
                val params = commonBinding.backgroundLine.layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = PARENT_ID
                params.bottomToBottom = R.id.mid_guide
            }
            TYPE_FIRST_LAST -> {
                //ONLY ONE
                val params = commonBinding.backgroundLine.layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = R.id.mid_guide
                // Copies the top anchor, so both ends of the line sit on mid_guide for a lone row.
                params.bottomToBottom = params.topToTop
            }
            else -> {
                //MIDDLE
                val params = commonBinding.backgroundLine.layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = PARENT_ID
                params.bottomToBottom = PARENT_ID
            }
        }
    }

    protected fun setDiscDrawable(@DrawableRes resourceId: Int) {
        commonBinding.disc.setImageDrawable(ContextCompat.getDrawable(itemView.context, resourceId))
    }

    protected fun setAmount(amount: BigDecimal) {
        commonBinding.tvAmount.apply {
            text = Price(amount).formattedPrice()
            setTextColor(ContextCompat.getColor(itemView.context,
                    when (amount < BigDecimal.ZERO) {
                        true -> R.color.cashflow_red
                        false -> R.color.cashflow_blue
                    }))
        }
    }

    private fun setHolderCommonProperties(operation: CashFlowOperation) {
        // Formats the operation time with the dMYHM formatter from DateUtils.
        commonBinding.tvDate.text = operation.time.let(DateUtils.dMYHM::format)
    }

    /**
     * Null gives the unknown_user string; otherwise the name is trimmed and wrapped in
     * parentheses, e.g. " Ann " becomes "(Ann)".
     */
    protected fun getFormattedUsername(username: String?) : String =
        username?.let { "(${it.trim()})" } ?: itemView.context.getString(R.string.unknown_user)
}
