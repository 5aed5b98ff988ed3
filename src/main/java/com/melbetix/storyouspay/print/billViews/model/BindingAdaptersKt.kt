/*
 * Fills a view group with one data-bound row per entry, inflating the given layout, binding the
 * entry and running its bindings at once.
 */
@file:JvmName("BindingAdaptersKt")

package com.melbetix.storyouspay.print.billViews.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

fun <T> ViewGroup.setEntries(entries: List<T>, @LayoutRes layoutId: Int) {
    // Clearing first makes a repeat call replace the rows rather than append to them.
    removeAllViews()
    val inflater = LayoutInflater.from(context)
    entries.forEach { entry ->
        DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, this, true).also { item ->
            // binding variable id of the row's entry
            item.setVariable(2, entry)
            item.executePendingBindings()
        }
    }
}
