/*
 * Binds a SessionRecyclerItem to a desk-list row. It fills in the title and price, and routes the
 * sync icon, row click and long click to the adapter's listeners, each keyed by session code. Sync
 * visuals go through BillSyncHandler.INSTANCE, which gets a PaymentViewHolder built from this
 * binding's views. Its callback asks the adapter to redraw the row by item id. On each bind the
 * inactivity label is recomputed for the current time. When InactivityInfo reports a positive
 * nextUpdate, the adapter is asked to notify the item again after that delay.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import android.view.View

import androidx.core.view.isVisible

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.PaymentSessionDeskListItemBinding
import com.melbetix.storyouspay.model.BillSyncHandler
import com.melbetix.storyouspay.model.PaymentViewHolder
import com.melbetix.storyouspay.services.containers.OfflineContainer
import com.melbetix.storyouspay.utils.InactivityInfo

class SessionRecyclerItemViewHolder(adapter: DesksRecyclerAdapter, internal val binding: PaymentSessionDeskListItemBinding)
    : CommonDeskRecyclerItemViewHolder<SessionRecyclerItem>(adapter, binding.root) {

    override fun bind(item: SessionRecyclerItem) {
        binding.inactiveTime.billSyncImage.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.circle_dark_grey)
            // Tagged with the session code, the same key passed to the resync listener.
            tag = item.sessionCode
            setOnClickListener {
                adapter.resyncClickListener.invoke(item.sessionCode)
            }
        }
        binding.paymentTitle.text = item.title
        binding.paymentPrice.text = item.price

        // The lambda redraws this row by its string id, not by adapter position.
        BillSyncHandler.INSTANCE.updateBackground(toPaymentViewHolder(), item.sessionCode, item, false) {
            adapter.notifyItemChanged(item.id) }

        updateInactive(item)

        // Selection is shown through the view's selected state, so state-based drawables on the
        // row can react.
        itemView.isSelected = item.selected

        itemView.setOnClickListener {
            adapter.sessionItemClickListener.invoke(item.sessionCode)
        }
        itemView.setOnLongClickListener {
            adapter.sessionItemLongClickListener.invoke(item.sessionCode)
            // Returning true consumes the long press, so the normal click listener does not fire
            // as well.
            true
        }
    }

    private fun updateInactive(item: SessionRecyclerItem) {
        BillSyncHandler.INSTANCE.updateBackground(toPaymentViewHolder(), item.sessionCode, item, false) {
            adapter.notifyItemChanged(item.id) }

        // Must run before isDisplayed, displayText and nextUpdate are read, or they would reflect
        // an earlier time.
        item.inactivity.updateForCurrentTime()
        if(item.inactivity.isDisplayed)
            updateInactiveText(item.sessionCode, item.inactivity)
        else
            binding.inactiveTime.inactiveText.isVisible = false

        // A nextUpdate of zero or less schedules no further refresh.
        if(item.inactivity.nextUpdate > 0)
            adapter.delayNotify(item, item.inactivity.nextUpdate)
    }

    private fun updateInactiveText(pscId: String, info: InactivityInfo) {
        val inactiveTextView = binding.inactiveTime.inactiveText
        inactiveTextView.apply {
            text = info.displayText
            setTextColor(info.getBackgroundColor(context))
        }

        // While a sync for this session is STARTED, the text is hidden and the icon keeps its grey
        // circle. Otherwise the text shows and setImageResource(0) clears the icon's image.
        if (BillSyncHandler.INSTANCE.getType(pscId) != OfflineContainer.SynchronizationEventType.STARTED) {
            inactiveTextView.visibility = View.VISIBLE
            binding.inactiveTime.billSyncImage.setImageResource(0)
        } else {
            inactiveTextView.visibility = View.GONE
            binding.inactiveTime.billSyncImage.setBackgroundResource(R.drawable.circle_dark_grey)
        }
    }

    /**
     * Builds a new holder on every call, pointing at this row's views, so BillSyncHandler can work
     * on them without this binding type.
     */
    private fun toPaymentViewHolder(): PaymentViewHolder =
        PaymentViewHolder().also {
            val inactiveTime = binding.inactiveTime

            it.inactiveText = inactiveTime.inactiveText
            it.title = binding.paymentTitle
            it.price = binding.paymentPrice
            it.progressBar = inactiveTime.overlayLoading
            it.syncImage = inactiveTime.billSyncImage
        }

}
