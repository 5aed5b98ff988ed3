/*
 * Fills one transaction detail row of a RecyclerView. bindTo reads the stateUI extension once,
 * which maps the translator's result for the transaction state to a text color, a lighter
 * background, an icon and a formatted description. It then fills the price, date and optional
 * fields, hiding each field whose value is null. The divider is decided last, from the visibility
 * just set, and the state view is returned to the caller.
 */
package com.melbetix.transactions.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.DateUtils
import com.melbetix.transactions.R
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.databinding.TransactionDetailItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TransactionDetailViewHolder(
    private val binding: TransactionDetailItemBinding,
    private val translator: StatusTranslator
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Read from itemView on every access rather than cached.
     */
    private val context: Context
        get() {
            return itemView.context
        }

    /**
     * Resolved through Koin when the holder is constructed, so construction fails if no
     * PriceFormatter definition is registered.
     */
    private val formatter: PriceFormatter = get()

    /**
     * Recomputed on each access; the three when blocks must stay exhaustive over
     * TransactionResult, one branch per result.
     */
    private val Transaction.stateUI: StateUI
        get() {
            val result = translator.getResult(state)

            val textColor = when (result) {
                TransactionResult.SUCCESS -> ContextCompat.getColor(context, R.color.transaction_state_success)
                TransactionResult.FAILED -> ContextCompat.getColor(context, R.color.transaction_state_fail)
                TransactionResult.UNVERIFIED -> ContextCompat.getColor(context, R.color.transaction_state_unverified)
            }

            val backgroundColor = when (result) {
                TransactionResult.SUCCESS -> ContextCompat.getColor(context, R.color.transaction_state_success_light)
                TransactionResult.FAILED -> ContextCompat.getColor(context, R.color.transaction_state_fail_light)
                TransactionResult.UNVERIFIED -> ContextCompat.getColor(context, R.color.transaction_state_unverified_light)
            }

            val icon = when (result) {
                // The !! throws if the drawable resource cannot be loaded.
                TransactionResult.SUCCESS -> ContextCompat.getDrawable(context, R.drawable.ic_check)!!
                TransactionResult.FAILED -> ContextCompat.getDrawable(context, R.drawable.ic_xmark)!!
                TransactionResult.UNVERIFIED -> ContextCompat.getDrawable(context, R.drawable.ic_question)!!
            }

            // A null translation becomes an empty string; for FAILED and UNVERIFIED it is inserted
            // into a string resource. The bold span below covers the whole text when there is no
            // newline, e.g. "Paid" bolds 4 characters, while "Declined\nLimit" bolds only the 8
            // before the break.
            val description = SpannableStringBuilder()
            description.append(
                when (result) {
                    TransactionResult.SUCCESS -> translator.translate(state) ?: ""
                    TransactionResult.FAILED -> context.getString(
                        R.string.transaction_result_fail,
                        translator.translate(state) ?: ""
                    )
                    TransactionResult.UNVERIFIED -> context.getString(
                        R.string.transaction_result_unverified,
                        translator.translate(state) ?: ""
                    )
                }
            )
            // Bold the first line of the description
            description.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                description.indexOf("\n").takeIf { it != -1 } ?: description.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return StateUI(textColor, backgroundColor, icon, description)
        }

    @SuppressLint("SetTextI18n")
    fun bindTo(transaction: Transaction): AppCompatTextView {
        with(transaction.stateUI) {
            binding.status.setImageDrawable(icon)

            binding.price.setTextColor(textColor)
            // The price color follows the state, so a failed payment's amount shows in the fail
            // color.
            binding.price.text = formatter.format(transaction.amount, transaction.currency)

            binding.date.text = DateUtils.DMYHMS.format(transaction.timestamp)

            binding.waiterName.text = transaction.waiter
            // Visibility tracks nullity of the value, not whether the text is blank.
            binding.waiterName.isVisible = transaction.waiter != null

            // If the inner textView is null the text is skipped, but visibility is still updated.
            binding.sequenceCode.textView?.text = transaction.sequenceId?.toString()
            binding.sequenceCode.isVisible = transaction.sequenceId != null

            binding.authCode.textView?.text = transaction.authCode
            binding.authCode.isVisible = transaction.authCode != null

            // Mask to 16 characters and group by four
            binding.cardNumber.textView?.text = transaction.cardNumber?.let {
                // Left-pads with asterisks to 16 characters, e.g. "4321" becomes "**** **** ****
                // 4321"; longer values are not truncated, so 19 characters give four groups and a
                // final group of 3.
                it
                    .padStart(16, '*')
                    .chunked(4)
                    .joinToString(" ")
            }
            binding.cardNumber.isVisible = transaction.cardNumber != null

            binding.cardType.textView?.text = transaction.cardType
            binding.cardType.isVisible = transaction.cardType != null

            binding.paymentBillId.textView?.text = transaction.paymentBillId
            binding.paymentBillId.isVisible = transaction.paymentBillId != null

            // Must run after all optional fields set their visibility, since it reads those flags.
            binding.divider.isVisible = listOf(
                binding.sequenceCode,
                binding.authCode,
                binding.cardNumber,
                binding.cardType,
                binding.paymentBillId
            ).any { it.isVisible }

            binding.state.setTextColor(textColor)
            binding.state.setBackgroundColor(backgroundColor)
            binding.state.text = description

            // Returned for the caller's use after binding.
            return binding.state
        }
    }

    /**
     * Bundles the values stateUI derives for one result so bindTo can apply them in a single with
     * block.
     */
    private data class StateUI(
        @ColorInt val textColor: Int,
        @ColorInt val backgroundColor: Int,
        val icon: Drawable,
        val description: CharSequence
    )
}
