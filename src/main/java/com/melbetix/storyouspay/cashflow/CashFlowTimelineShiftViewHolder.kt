/*
 * Renders a cash shift entry in the cash-flow timeline. It chooses a plus or minus disc from the
 * amount's sign and shows the amount, a labelled bold note and a category title. The note and
 * title are hidden when empty, and the amount is hidden when blindClosure is set.
 */
package com.melbetix.storyouspay.cashflow

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.CashflowTimelineItemShiftBinding
import com.melbetix.storyouspay.extensions.append
import com.melbetix.storyouspay.extensions.show
import java.math.BigDecimal

class CashFlowTimelineShiftViewHolder(
    private val binding: CashflowTimelineItemShiftBinding
) : CashFlowTimelineViewHolder<CashFlowOperationShift>(binding) {


    override fun bind(type: Int, operation: CashFlowOperationShift, username: String?) {
        super.bind(type, operation, username)

        // Zero counts as a plus shift; only negative amounts get the minus disc.
        setDiscDrawable(
            if (operation.amount >= BigDecimal.ZERO) R.drawable.cashflow_disc_shift_plus
            else R.drawable.cashflow_disc_shift_minus
        )

        setAmount(operation.amount)

        binding.tvNote.apply {
            // The localized label, a space, then the note in bold; the whole line is hidden when
            // the note is null or empty.
            text = SpannableStringBuilder(itemView.context.getString(R.string.cashflow_note))
                .append(" ").append(operation.note, Typeface.BOLD)
            show(!TextUtils.isEmpty(operation.note))
        }

        binding.tvAdditional.apply {
            // A missing category gives empty text, and the view is hidden because
            // TextUtils.isEmpty treats null as empty.
            text = operation.category?.title ?: ""
            show(!TextUtils.isEmpty(operation.category?.title))
        }

        binding.tvName.text = getFormattedUsername(username)

        commonBinding.tvAmount.show(!blindClosure)

    }
}
