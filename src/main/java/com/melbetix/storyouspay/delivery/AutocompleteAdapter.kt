/*
 * Feeds an AutoCompleteTextView from a contact list that is filled from outside. The built-in
 * filter only reports the typed text through onFilterChange. The caller is then expected to load
 * the matches and assign them to items, which refreshes the dropdown.
 */
package com.melbetix.storyouspay.delivery

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import com.melbetix.commonutils.recyclerView.ItemsAdapter

class AutocompleteAdapter(
    context: Context,
    resource: Int,
    val onFilterChange: (String) -> Unit): ArrayAdapter<String>(context, resource), Filterable,
    ItemsAdapter<AutocompleteContact> {
    override var items: List<AutocompleteContact> = listOf()
        set(value) {
            field = value
            // An empty list invalidates the data set, while a non-empty one only signals a change.
            if(items.isEmpty()) {
                notifyDataSetInvalidated()
            }
            else {
                notifyDataSetChanged()
            }
        }

    override fun getCount(): Int  = items.count()

    override fun getItem(position: Int): String {
        // Positions past the end give an empty string rather than throwing. getObject has no such
        // guard.
        if(position >= items.size) {
            return ""
        }
        val item = items[position]
        return item.format
    }

    fun getObject(position: Int): AutocompleteContact = items[position]

    override fun getFilter(): Filter = object: Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // Android runs performFiltering on a worker thread, so onFilterChange is called off
            // the main thread.
            onFilterChange(charSequence.toString())
            return FilterResults() //results arrive through the items variable instead
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            //NOOP
        }
    }
}
