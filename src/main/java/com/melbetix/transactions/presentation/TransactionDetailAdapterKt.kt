/*
 * Builds a DiffUtil.Callback over two snapshots of a transaction list. Rows count as the same item
 * when their ids match, and their contents count as unchanged when the transactions compare equal
 * with ==. The file-level JvmName fixes the Java class name that holds the function.
 */
@file:JvmName("TransactionDetailAdapterKt")

package com.melbetix.transactions.presentation

import androidx.recyclerview.widget.DiffUtil
import com.melbetix.transactions.data.db.Transaction

fun diffCallback(oldItems: List<Transaction>, newItems: List<Transaction>): DiffUtil.Callback {
    return object : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A matching id at a different position is reported as a move rather than a remove
            // plus an insert.
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        /**
         * Contents compare the whole transaction, so a transaction whose other fields change is
         * rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
