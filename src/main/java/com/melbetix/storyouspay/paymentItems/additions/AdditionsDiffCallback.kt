/*
 * Compares two flattened additions lists for DiffUtil. It uses both the list entries and the old
 * and new maps of selected quantities, so a row is redrawn when its quantity changes even if the
 * addition itself is equal.
 */
package com.melbetix.storyouspay.paymentItems.additions

import androidx.recyclerview.widget.DiffUtil
import com.melbetix.menuapi.db.Addition
import com.melbetix.menuapi.db.AdditionCategory

internal class AdditionsDiffCallback(
    private val flattenItemsOld: List<Any>, private val flattenItemsNew: List<Any>,
    private val selectedItemsOld: Map<String, Double>, private val selectedItemsNew: Map<String, Double>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return flattenItemsOld.size
    }

    override fun getNewListSize(): Int {
        return flattenItemsNew.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is plain equality of entries, so Int markers, categories and additions only
        // match equal counterparts.
        return flattenItemsOld[oldItemPosition] == flattenItemsNew[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Int entries and categories carry no quantity, so a matched pair of them counts as
        // unchanged, and any other entry is cast to Addition. For example, id "a" at 1.0 before
        // and 2.0 after gives false, and the row is bound again.
        if (flattenItemsOld[oldItemPosition] is Int) return true
        if (flattenItemsOld[oldItemPosition] is AdditionCategory) return true
        val id = (flattenItemsOld[oldItemPosition] as Addition).id
        return selectedItemsNew[id] == selectedItemsOld[id]
    }
}
