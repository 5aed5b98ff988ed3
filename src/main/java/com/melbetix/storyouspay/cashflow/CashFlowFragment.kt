/*
 * Drives a cash-flow screen: three buttons open closure, new-balance and shift dialogs, and a list
 * shows the closure timeline. Dialogs are shown in child-fragment transactions added to the back
 * stack, and every change to that back stack reloads the timeline. The count of unsynced sessions
 * is cached on the view model and blocks the close and new-balance dialogs while it is above zero.
 * Timeline results from the view model reach the adapter only when they succeed.
 */
package com.melbetix.storyouspay.cashflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.FragmentCashFlowNewBinding
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.fragments.AppContextOverlay
import com.melbetix.storyouspay.fragments.OverlaySupporterCompat
import com.melbetix.storyouspay.utils.MelbetixLog

class CashFlowFragment : Fragment(), OverlaySupporterCompat by AppContextOverlay() {

    private lateinit var binding: FragmentCashFlowNewBinding

    private val viewModel: CashFlowViewModel by viewModels()

    /**
     * Tapping an entry reprints that closure, passing the R.string.label_copy text as its label.
     */
    private val timelineAdapter: CashFlowTimelineAdapter = CashFlowTimelineAdapter { state ->
        MelbetixLog.uiButton("Reprint closure ${state.time}")
        viewModel.printClosureWithLabel(state, getString(R.string.label_copy))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissing a dialog shown by showDialog pops its back-stack entry, so this listener
        // reloads the timeline after each dialog closes.
        childFragmentManager.addOnBackStackChangedListener { viewModel.loadTimeline() }
        viewModel.setIdleStateOnChange(this, activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCashFlowNewBinding.inflate(inflater, container, false)
        // The flag is stored on the view model so that checkPSSynced can read it directly inside
        // click handlers.
        viewModel.unsyncRequestCountLive.observe(viewLifecycleOwner) {
            viewModel.hasUnsyncSessions = it > 0
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overlay = binding.whiteOverlay.overlayFragment
        // Only the close and new-balance buttons check sync state; the shift button opens its
        // dialog regardless.
        binding.closureClose.setOnClickListener { if (checkPSSynced()) showDialog(CashFlowCloseDialogFragment.newInstance(), "CLOSE") }
        binding.closureNewBalance.setOnClickListener { if (checkPSSynced()) showDialog(CashFlowNewBalanceDialogFragment.newInstance(), "NEW_BALANCE") }
        binding.closureShift.setOnClickListener { showDialog(CashFlowShiftDialogFragment.newInstance(), "SHIFT") }
        binding.timelineView.adapter = timelineAdapter
        binding.timelineView.addItemDecoration(CashFlowTimelineDivider(requireContext(), requireContext().resources.getDimensionPixelSize(R.dimen.cashflow_divider_offset)))
        viewModel.timelineProgress.observe(viewLifecycleOwner, ::timelineLoaded)
        viewModel.canSetBalance().observe(viewLifecycleOwner) { canSetBalance ->
            binding.closureNewBalance.isEnabled = canSetBalance
        }
        viewModel.init()
    }

    private fun checkPSSynced():Boolean{
        if(viewModel.hasUnsyncSessions){
            Toaster.showLong(requireContext(), R.string.unsync_cash_flow)
            return false
        }
        return true
    }

    private fun showDialog(dialogFragment: DialogFragment, tag: String) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, tag)
        // A fragment already attached under this tag means the dialog is still open, so a repeated
        // tap adds neither a second copy nor a second back-stack entry.
        if (childFragmentManager.findFragmentByTag(tag) != null)
            return
        // show commits the transaction itself, so addToBackStack must be set on it before the
        // call.
        childFragmentManager.beginTransaction().addToBackStack(tag)
            .also {
                dialogFragment.show(it, tag)
            }
    }

    private fun timelineLoaded(timelineData: Result<Timeline>) {
        // type 1: timeline data is available
        if (timelineData.type == Result.SUCCESS) {
            val timeline = timelineData.data
            // Results other than success are ignored, and the adapter keeps the timeline it
            // already has.
            timelineAdapter.setTimeline(timeline)
        }
    }

}
