// Stand-in for com.chetdeva.spinnerbindings.extensions.SpinnerExtensions (spinner-bindings
// library; not served by any registry): Spinner data-binding helpers for entries, selected value
// and an item-selected listener that stays quiet for values set from code.
package com.chetdeva.spinnerbindings.extensions

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.annotation.LayoutRes

object SpinnerExtensions {

    /** Sets an ArrayAdapter over entries; null entries keep the current adapter. */
    fun Spinner.setSpinnerEntries(
        entries: List<Any?>?,
        @LayoutRes layout: Int = android.R.layout.simple_spinner_item,
        @LayoutRes dropDownLayout: Int = android.R.layout.simple_spinner_dropdown_item
    ) {
        if (entries != null) {
            val arrayAdapter = ArrayAdapter(context, layout, entries)
            arrayAdapter.setDropDownViewResource(dropDownLayout)
            adapter = arrayAdapter
        }
    }

    /**
     * Reports the selected item to listener; a selection made by setSpinnerValue (remembered in
     * the tag) is not reported.
     */
    fun Spinner.setSpinnerItemSelectedListener(listener: ItemSelectedListener?) {
        onItemSelectedListener = if (listener == null) {
            null
        } else {
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (tag != position) {
                        parent.getItemAtPosition(position)?.let { listener.onItemSelected(it) }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }
    }

    /** Selects value without animation when the adapter holds it. */
    fun Spinner.setSpinnerValue(value: Any?) {
        val arrayAdapter = adapter as? ArrayAdapter<*> ?: return
        @Suppress("UNCHECKED_CAST")
        val position = (arrayAdapter as ArrayAdapter<Any?>).getPosition(value)
        if (position >= 0) {
            setSelection(position, false)
            tag = position
        }
    }

    interface ItemSelectedListener {
        fun onItemSelected(item: Any)
    }
}
