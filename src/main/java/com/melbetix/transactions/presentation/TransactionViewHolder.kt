/*
 * Binds a compact transaction row with its time, formatted amount and table identifier. It also
 * sets an icon and a price colour chosen from the translator's result for the state. This is the
 * same result mapping as the detail holder, but without a background colour or a description. The
 * price formatter is resolved from Koin at construction, and each bind installs a click listener
 * that reports the transaction's paymentId.
 */
package com.melbetix.transactions.presentation

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.DateUtils
import com.melbetix.transactions.R
import com.melbetix.transactions.databinding.TransactionItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TransactionViewHolder(
    private val binding: TransactionItemBinding,
    private val translator: StatusTranslator
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val formatter: PriceFormatter = get()

    @SuppressLint("SetTextI18n")
    fun bindTo(
        transactionItem: TransactionItem,
        onItemClick: (String) -> Unit
    ) {
        val payment = transactionItem.transaction

        // Shows only hours and minutes, whereas the detail holder formats the timestamp with
        // DateUtils.DMYHMS.
        binding.time.text = DateUtils.HM.format(payment.timestamp)

        binding.price.text = formatter.format(payment.amount, payment.currency)

        // Every branch sets both the icon and the price colour, so a recycled row never keeps the
        // look of the previous transaction.
        when (translator.getResult(payment.state)) {
            TransactionResult.SUCCESS -> {
                binding.status.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_check)
                )
                binding.price.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.transaction_state_success)
                )
            }
            TransactionResult.FAILED -> {
                binding.status.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_xmark)
                )
                binding.price.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.transaction_state_fail)
                )
            }
            TransactionResult.UNVERIFIED -> {
                binding.status.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_question)
                )
                binding.price.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.transaction_state_unverified)
                )
            }
        }

        // setOnClickListener replaces any earlier listener, so a recycled holder reports only the
        // paymentId of the transaction bound last.
        itemView.setOnClickListener { onItemClick(payment.paymentId) }

        binding.deskCode.text = payment.tableIdentifier
    }
}
