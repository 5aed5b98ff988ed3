/*
 * Shows a closure summary as a flat RecyclerView list of titled blocks. addBlock appends a title
 * row followed by the caller's CashFlowClosureData rows. Each row's type then picks both the
 * layout inflated in onCreateViewHolder and the view holder whose bind receives that row's
 * strings. All rows live only in dataSet, and clear empties it before a new set of blocks is
 * added.
 */
package com.melbetix.storyouspay.cashflow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistPairBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistSingleBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistTitleBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistTotalBinding

class CashFlowClosureListAdapter  : RecyclerView.Adapter<CashFlowClosureListViewHolder>() {

    /**
     * Rows in display order; each title is followed by its body rows rather than nesting them.
     */
    private val dataSet: MutableList<CashFlowClosureData> = mutableListOf()

    companion object {
        // Row types returned by getItemViewType; each one maps to its own layout and view holder.
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_TOTAL = 2
        const val ITEM_TYPE_BODY_SINGLE = 3
        const val ITEM_TYPE_BODY_PAIR = 4
    }

    /**
     * A type outside the four constants falls back to the title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashFlowClosureListViewHolder = when(viewType) {
        ITEM_TYPE_TITLE -> CashFlowClosureListTitleViewHolder(CashflowTimelineClosureSublistTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        ITEM_TYPE_TOTAL -> CashFlowClosureListPairTotalViewHolder(CashflowTimelineClosureSublistTotalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        ITEM_TYPE_BODY_SINGLE -> CashFlowClosureListSingleViewHolder(CashflowTimelineClosureSublistSingleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        ITEM_TYPE_BODY_PAIR -> CashFlowClosureListPairBodyViewHolder(CashflowTimelineClosureSublistPairBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> CashFlowClosureListTitleViewHolder(CashflowTimelineClosureSublistTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = dataSet.size

    override fun getItemViewType(position: Int): Int = dataSet[position].type

    override fun onBindViewHolder(holder: CashFlowClosureListViewHolder, position: Int) {
        holder.bind(dataSet[position].data)
    }

    fun addBlock(title: String, dataRows: List<CashFlowClosureData>) {
        // An empty block adds nothing, not even its title, so no heading appears without rows.
        if (dataRows.isEmpty()) return
        dataSet.add(CashFlowClosureData(ITEM_TYPE_TITLE, title))
        dataSet.addAll(dataRows)
    }

    fun clear() {
        dataSet.clear()
    }

}
