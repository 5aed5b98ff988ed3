/*
 * Adapts a RecyclerView over the bill items held in its `items` list, creating one
 * `BillItemViewHolder` per row from an inflated binding and delegating each row's content to that
 * holder's `bind`.
 */
package com.melbetix.storyouspay.billOverview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.BillOverviewBillItemBinding
import com.melbetix.storyouspay.print.PrintableBillItem

class BillItemAdapter: RecyclerView.Adapter<BillItemViewHolder>() {

    /**
     * RecyclerView reads this list only through `getItemCount` and `onBindViewHolder`, so whoever
     * changes it must also notify the adapter before the changes show.
     */
    val items = mutableListOf<PrintableBillItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BillItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            BillOverviewBillItemBinding.inflate(layoutInflater, parent, false)
        return BillItemViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BillItemViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
