/*
 * Binds a set-balance operation row. After the shared base binding, it sets the balance disc and
 * amount, then the difference from the last closure, an optional note and the formatted user name.
 */
package com.melbetix.storyouspay.cashflow

import android.text.SpannableStringBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.CashflowTimelineItemBalanceBinding
import com.melbetix.storyouspay.extensions.append
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.model.Price

class CashFlowTimelineBalanceViewHolder constructor(
    private val binding: CashflowTimelineItemBalanceBinding
) : CashFlowTimelineViewHolder<CashFlowOperationSetBalance>(binding) {
    override fun bind(
        type: Int,
        operation: CashFlowOperationSetBalance,
        username: String?
    ) {
        super.bind(type, operation, username)
        super.setDiscDrawable(R.drawable.cashflow_disc_balance)
        // The difference line built next replaces spaces in the formatted price with non-breaking
        // spaces, so the amount cannot wrap in the middle.
        super.setAmount(operation.balance)

        //show difference from last closure
        binding.tvAdditional.text =
            SpannableStringBuilder(itemView.context.getString(R.string.cashflow_difference_from_last_closure))
                .append(" ")
                .append(Price(operation.balanceDiffFromLastClose).formattedPrice().replace(' ', '\u00a0'), 1)


        //show note
        binding.tvNote.let {
            it.text =
                SpannableStringBuilder(itemView.context.getString(R.string.cashflow_note))
                    .append(" ")
                    .append(operation.note, 1)


            // The note text is always set, but the view is shown only when the note is neither
            // null nor empty.
            it.show(!operation.note.isNullOrEmpty())
        }

        //show username
        binding.tvName.text = getFormattedUsername(username)

        // The difference line is hidden whenever blindClosure is true, whatever text was set
        // above.
        binding.tvAdditional.show(!blindClosure)
    }
}
