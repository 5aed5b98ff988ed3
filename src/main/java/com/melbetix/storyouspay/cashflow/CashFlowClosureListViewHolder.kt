/*
 * Base row holder whose item view is the binding's root; subclasses display a row's string array
 * in bind.
 */
package com.melbetix.storyouspay.cashflow

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class CashFlowClosureListViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(values: Array<String>)

}
