/*
 * RecyclerView adapter that shows a cash-flow timeline of closure, shift and balance operations.
 * getItemViewType maps each operation's class to a view type, onCreateViewHolder inflates the
 * matching binding and holder, and onBindViewHolder passes the operation, its row role (first,
 * middle, last) and a looked-up user name to the holder. setTimeline diffs the new timeline
 * against the current one, dispatches the changes and then stores it. Only closure holders receive
 * the printClosure callback.
 */
package com.melbetix.storyouspay.cashflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemBalanceBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemClosureBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemShiftBinding

/**
 * The printClosure callback defaults to a no-op, so the timeline can be shown without printing
 * support.
 */
class CashFlowTimelineAdapter(
    private val printClosure: (activeCashDeskState: CashDeskState) -> Unit = {}
) : RecyclerView.Adapter<CashFlowTimelineViewHolder<out CashFlowOperation>>() {
    // These are the view type codes returned by getItemViewType and switched on in
    // onCreateViewHolder. 0 is left for operations of any other class, which get an empty row.
    companion object {
        const val OPERATION_CLOSE = 1
        const val OPERATION_SHIFT = 2
        const val OPERATION_BALANCE = 3
    }

    // Null stands for no timeline and gives zero items. setTimeline is the only writer.
    private var data: Timeline? = null

    override fun getItemViewType(position: Int): Int {
        return when (data?.operations?.get(position)) {
            is CashFlowOperationClose -> OPERATION_CLOSE
            is CashFlowOperationShift -> OPERATION_SHIFT
            is CashFlowOperationSetBalance -> OPERATION_BALANCE
            else -> 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CashFlowTimelineViewHolder<out CashFlowOperation> {
        return when (viewType) {
            OPERATION_CLOSE -> {
                val binding = CashflowTimelineItemClosureBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CashFlowTimelineClosureViewHolder(binding, printClosure)
            }

            OPERATION_SHIFT -> {
                val binding = CashflowTimelineItemShiftBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CashFlowTimelineShiftViewHolder(binding)
            }

            OPERATION_BALANCE -> {
                val binding = CashflowTimelineItemBalanceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CashFlowTimelineBalanceViewHolder(binding)
            }

            else -> {
                // Unknown operation types get a holder with an empty view
                val binding = ViewBinding { View(parent.context) }
                object : CashFlowTimelineViewHolder<CashFlowOperation>(binding) {
                    override fun bind(
                        type: Int,
                        operation: CashFlowOperation,
                        username: String?
                    ) {
                        //leave empty, unused
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int = data?.operations?.size ?: 0

    override fun onBindViewHolder(
        holder: CashFlowTimelineViewHolder<out CashFlowOperation>,
        position: Int
    ) {
        // The row role comes from the position and itemCount at bind time, not from the operation.
        // A row whose position changes between first, middle and last must be rebound to redraw
        // correctly.
        val itemType = getItemType(position)
        // The holder is cast to the general type so bind accepts any operation. It matches the
        // operation's class because it was created for this position's view type. The username can
        // be null when no name is found for personId.
        data?.operations?.get(position)?.let { operation ->
            val username = data?.userNames?.get(operation.personId)
            (holder as CashFlowTimelineViewHolder<CashFlowOperation>).bind(
                itemType, operation,
                username
            )
        }
    }

    private fun getItemType(position: Int): Int {
        return when {
            // The first row gets FIRST_LAST only when it is the sole row, otherwise FIRST. The last
            // row gets LAST and the rest get MIDDLE. For example, 3 rows give FIRST, MIDDLE, LAST,
            // and 1 row gives FIRST_LAST.
            position == 0 -> if (itemCount <= 1) CashFlowTimelineViewHolder.TYPE_FIRST_LAST else CashFlowTimelineViewHolder.TYPE_FIRST
            position == itemCount - 1 -> CashFlowTimelineViewHolder.TYPE_LAST
            else -> CashFlowTimelineViewHolder.TYPE_MIDDLE
        }
    }

    fun setTimeline(timeline: Timeline?) {
        // The callback takes the still-current data as the old list, so data is replaced only
        // after the diff has been computed and dispatched.
        DiffUtil.calculateDiff(OperationDiffUtilCallback(timeline, data))
            .dispatchUpdatesTo(this)
        data = timeline
    }


    private class OperationDiffUtilCallback(
        val new: Timeline?,
        val old: Timeline?
    ) :
        DiffUtil.Callback() {
        private fun getOldOperation(index: Int): CashFlowOperation? =
            old?.operations?.get(index)

        private fun getNewOperation(index: Int): CashFlowOperation? =
            new?.operations?.get(index)

        override fun getOldListSize(): Int = old?.operations?.size ?: 0

        override fun getNewListSize(): Int = new?.operations?.size ?: 0

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by operationId. Two operations that both have null ids also count
            // as the same item.
            return getOldOperation(oldItemPosition)?.operationId ==
                    getNewOperation(newItemPosition)?.operationId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A row that leaves the first or last slot is reported as changed so it is rebound
            // with its new role. For example, with 3 old rows and 4 new ones, old index 2 moving
            // to new index 2 fails the last-row check (2 is not 3) and is rebound as MIDDLE.
            // Otherwise, contents count as the same whenever the operationIds match.
            if (oldItemPosition == 0 && newItemPosition != 0) return false
            if (oldItemPosition == getOldListSize() - 1 && newItemPosition != getNewListSize() - 1) return false
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }

}
