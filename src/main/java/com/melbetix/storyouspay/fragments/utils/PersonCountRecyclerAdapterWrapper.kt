/*
 * Sets up a RecyclerView of person-count buttons and exposes PersonCountAdapter's selection, reset
 * and enable calls.
 */
package com.melbetix.storyouspay.fragments.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration

class PersonCountRecyclerAdapterWrapper(recyclerView: RecyclerView, startItem: Int, columnCount: Int, maxItemCount: Int, itemMargin: Int, listener: PersonCountAdapter.ItemClickListener) {

    private val adapter: PersonCountAdapter

    init {

        // A GridLayoutManager gets columnCount spans and spacing. The adapter's scrollable flag is
        // the inverse of this check, so a grid starts with columnCount buttons and a "+", while
        // other layout managers get all maxItemCount buttons at once.
        val isScrollable = recyclerView.layoutManager is GridLayoutManager
        if (isScrollable) {
            (recyclerView.layoutManager as GridLayoutManager?)?.spanCount = columnCount
            recyclerView.addItemDecoration(DividerSpaceItemDecoration(itemMargin, 0))
        }

        adapter = PersonCountAdapter(startItem, columnCount, maxItemCount, !isScrollable, listener)
        recyclerView.adapter = adapter

    }

    /**
     * Takes a button's number, not its index.
     */
    fun selectCount(count: Int) {
        adapter.selectCount(count)
    }

    fun reset() {
        adapter.reset()
    }

    fun enable(enable: Boolean) {
        adapter.enable(enable)
    }
}
