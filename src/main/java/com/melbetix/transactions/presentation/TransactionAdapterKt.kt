/*
 * Tells the paging adapter which entries are the same row and whether they changed. Two separators
 * match when their dates are equal, two transactions when their ids are equal, and a separator
 * never matches a transaction. Contents compare with equals.
 */
@file:JvmName("TransactionAdapterKt")

package com.melbetix.transactions.presentation

import androidx.recyclerview.widget.DiffUtil

val diffCallback = object: DiffUtil.ItemCallback<TransactionListItem>() {
    override fun areItemsTheSame(oldItem: TransactionListItem, newItem: TransactionListItem): Boolean {
        val sameDateSeparator = (oldItem is DateSeparatorItem && newItem is DateSeparatorItem &&
                oldItem.date == newItem.date)
        val sameTxn = (oldItem is TransactionItem && newItem is TransactionItem &&
                oldItem.transaction.id == newItem.transaction.id)
        return sameDateSeparator || sameTxn
    }

    override fun areContentsTheSame(oldItem: TransactionListItem, newItem: TransactionListItem): Boolean {
        return oldItem == newItem
    }
}
