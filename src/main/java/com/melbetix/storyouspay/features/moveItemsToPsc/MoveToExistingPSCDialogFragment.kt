/*
 * Shows existing payment sessions as destinations for moving payment items. The base dialog
 * supplies the view model and the shared observation setup. newInstance packs the moved items and
 * the current session code into the arguments. Tapping a session wraps it in a MoveItemDestination
 * and passes it to the view model, while observeData keeps the adapter's desks and containers
 * current.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.moveItemsToPsc.adapter.PaymentSessionsRecyclerAdapter
import com.melbetix.storyouspay.model.MoveItemDestination
import com.melbetix.storyouspay.structures.PaymentItemList
import kotlinx.coroutines.launch

class MoveToExistingPSCDialogFragment : MoveToPSCBaseDialogFragment() {

    override val headerRes: Int = R.string.exist_psc
    /**
     * The click lambda gets the tapped session and forwards it with the hosting activity.
     */
    override val adapter: PaymentSessionsRecyclerAdapter = PaymentSessionsRecyclerAdapter {
        viewModel.onDestinationClick(activity, MoveItemDestination(it))
    }

    companion object {

        @JvmStatic
        fun newInstance(
            currentPSCode: String,
            movedItems: PaymentItemList
        ): MoveToExistingPSCDialogFragment {
            // Placing both values in the arguments bundle lets them survive fragment recreation,
            // unlike constructor parameters.
            val args = bundleOf(
                "moved_items" to movedItems,
                "current_ps_code" to currentPSCode
            )
            return MoveToExistingPSCDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun observeData() {
        // Calling super keeps the base class's observations running alongside this one.
        super.observeData()

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED, stops below that state,
            // and restarts on return.
            viewModel.desksWithPsContainers.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { (desks, psContainers) ->
                    adapter.desks = desks
                    adapter.psContainers = psContainers
                }
        }
    }
}
