/*
 * Lists payment session containers in a RecyclerView, each row showing the desk code on a
 * desk-colored badge, the session title and the account price, and passes the tapped container to
 * the callback. The psContainers and desks lists are assigned separately, and either assignment
 * redraws all rows. The row count follows psContainers only. Each row looks up its desk by deskId
 * in desks when it is bound.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.PaymentSessionListViewItemBinding
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.utils.Utils

class PaymentSessionsRecyclerAdapter(private val onClick: (psContainer : PSContainer) -> Unit) : RecyclerView.Adapter<PaymentSessionsRecyclerAdapter.ViewHolder>() {


    var psContainers: List<PSContainer> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var desks: List<Desk> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PaymentSessionListViewItemBinding.inflate(LayoutInflater.from(parent.context), parent ,false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val psContainer = psContainers[position]
        // This is null when desks has not been assigned yet or holds no matching deskId, and that
        // null is passed on to Utils.setDeskColor. The search is linear, so with 20 desks a bind
        // can make up to 20 comparisons.
        val desk = desks.firstOrNull { it.deskId == psContainer.deskId }
        holder.bind(psContainer, desk)
    }

    override fun getItemCount() = psContainers.size

    inner class ViewHolder(private val binding: PaymentSessionListViewItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(psContainer: PSContainer, desk: Desk?) {
            val ps = psContainer.paymentSession
            // Visibility is set on every bind, whatever state the inflated or recycled view had.
            binding.deskCode.deskCode.visibility = View.VISIBLE
            // The text comes from the container rather than the matched desk, so the code shows
            // even when no desk matched.
            binding.deskCode.deskCode.text = psContainer.deskCode
            Utils.setDeskColor(desk, binding.deskCode.deskCode)
            binding.paymentTitle.text = ps.getTitle(binding.root.context)
            binding.paymentPrice.text = psContainer.accountPrice

            // The listener is replaced on each bind so a recycled row reports its current
            // container.
            itemView.setOnClickListener { onClick(psContainer) }
        }


    }
}
