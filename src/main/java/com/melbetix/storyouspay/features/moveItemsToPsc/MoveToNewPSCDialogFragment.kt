/*
 * Lists desks under a new PSC as move targets, passing each tapped desk to the shared view model
 * as a MoveItemDestination. Desks are collected from the view model into the adapter while the
 * fragment is started, and newInstance packs the arguments the base class needs.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc

import androidx.core.os.bundleOf
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.moveItemsToPsc.adapter.DesksListRecyclerAdapter
import com.melbetix.storyouspay.model.MoveItemDestination
import com.melbetix.storyouspay.structures.PaymentItemList
import kotlinx.coroutines.launch

/**
 * Dialog for moving selected items to a desk of a new PSC
 */
class MoveToNewPSCDialogFragment: MoveToPSCBaseDialogFragment() {
    /**
     * viewModel is read only when a desk is tapped, so its lazy creation happens after the
     * arguments exist.
     */
    override val adapter: DesksListRecyclerAdapter = DesksListRecyclerAdapter {
            desk->
        viewModel.onDestinationClick(activity, MoveItemDestination(desk))
    }
    override val headerRes: Int = R.string.new_psc

    override fun observeData() {
        super.observeData()
        lifecycleScope.launch {
            viewModel.desks
                .flowWithLifecycle(lifecycle)
                .collect(){
                    // An empty desk list moves the items to no desk, but the adapter still
                    // receives the empty list.
                    if (it.isEmpty())viewModel.moveItemsToNoDesk(activity)
                    adapter.desks = it
                }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(
            currentPSCode: String,
            movedItems: PaymentItemList,
        ) = MoveToNewPSCDialogFragment().apply {
            // These keys must match the ones the base class reads, or the view model factory's !!
            // throws.
            arguments = bundleOf(
                MOVED_ITEMS to movedItems,
                CURRENT_PS_CODE to currentPSCode,
            )
        }
    }
}
