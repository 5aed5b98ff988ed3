/*
 * Data-binding adapters that route layout attributes to RecyclerView adapters, item-count views,
 * spinners and autocomplete fields. Several attributes are two-way: a setter pushes the value in,
 * a listener adapter turns the view's change callback into InverseBindingListener.onChange, and
 * the inverse getter reads the new value back.
 */
package com.melbetix.storyouspay.utils.databinding

import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.RecyclerView
import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions
import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions.setSpinnerEntries
import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions.setSpinnerItemSelectedListener
import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions.setSpinnerValue
import com.melbetix.commonutils.recyclerView.ItemsAdapter
import com.melbetix.commonutils.recyclerView.SelectableItemsAdapter
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.views.InstantAutoCompleteTextView
import com.melbetix.storyouspay.views.ItemCountView
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner
import java.math.BigDecimal

/* RecyclerView Support */

@BindingAdapter(value = ["items"])
fun RecyclerView.setItems(items: List<*>?) {
    // A null list is ignored, and an adapter that is not an ItemsAdapter is skipped by the safe
    // cast.
    if (items != null) {
        @Suppress("UNCHECKED_CAST")
        (adapter as? ItemsAdapter<Any?>)?.items = items as List<Any?>
    }
}
/**
 * These selection adapters cast hard, so the RecyclerView's adapter must be a
 * SelectableItemsAdapter.
 */
@BindingAdapter(value = ["selectedItems"])
fun RecyclerView.setSelectedItems(selectedItems: Map<String, Double>) {
    (adapter as SelectableItemsAdapter).selectedItems = selectedItems
}

@InverseBindingAdapter(attribute = "selectedItems")
fun RecyclerView.getSelectedItems(): Map<String, Double> {
   return (adapter as SelectableItemsAdapter).selectedItems
}

/**
 * Each selection change in the adapter tells data binding to read the map again through
 * getSelectedItems.
 */
@BindingAdapter("selectedItemsAttrChanged")
fun RecyclerView.setSelectedItemsListener(attrChange: InverseBindingListener) {
    (adapter as SelectableItemsAdapter).onSelectedItemsChangedListener = { _: Map<String, Double> ->
        attrChange.onChange()
    }
}

@BindingAdapter(value = ["isEnabled"])
fun RecyclerView.setItemsEnabled(enabled: Boolean) {
        (adapter as SelectableItemsAdapter).isEnabled = enabled
}
/* end RecyclerView Support */


/* EditText support */
@BindingAdapter(value = ["addTextChangedListener"])
fun EditText.addTextWatcher(watcher: TextWatcher) {
    // Adds the watcher alongside any already registered; none are removed here.
    addTextChangedListener(watcher)
}
/* end EditText support */


/* View support */
@BindingAdapter(value = ["isVisible"])
fun View.isVisible(visible: Boolean) {
    show(visible)
}

/* end View support */


/* ItemCountView support */
@InverseBindingAdapter(attribute = "quantity")
fun ItemCountView.getQuantity(): BigDecimal {
    // Building from the string form keeps the printed digits, e.g. a count printing 0.1 yields 0.1
    // rather than the long binary expansion BigDecimal(double) gives.
    return BigDecimal(count.toString())
}

@BindingAdapter(value = ["quantity"])
fun ItemCountView.setQuantity(quantity: BigDecimal) {
    // Precision beyond a Double is lost on the way into the view.
    setCount(quantity.toDouble(), true)
}

@BindingAdapter("quantityAttrChanged")
fun ItemCountView.setQuantityListener(attrChange: InverseBindingListener) {
    // Every count change the view reports makes data binding read getQuantity.
    setOnCountChangedListener {
        attrChange.onChange()
    }
}
@BindingAdapter("onQuantityClickedListener")
fun ItemCountView.setOnTriangleClick(listener: ItemCountView.OnTriangleClickedListener) {
    setOnTriangleClickListener(listener)
}
/* end ItemCountView support */


/* DeviceDependentSpinner Support */
@BindingAdapter(value = ["entries"])
fun DeviceDependentSpinner.setEntries(entries: List<Any?>?) {
    // Passes the app's own layouts for the closed spinner and its drop-down rows.
    setSpinnerEntries(entries, R.layout.spinner_view, R.layout.spinner_drop_down_view)
}
/* end DeviceDependentSpinner Support */


/* Spinner support */
@BindingAdapter(value = ["entries"])
fun Spinner.setEntries(entries: List<Any?>?) {
    setSpinnerEntries(entries)
}

@BindingAdapter("bindItemSelectedListener")
fun Spinner.setItemSelectedListener(itemSelectedListener: SpinnerExtensions.ItemSelectedListener?) {
    setSpinnerItemSelectedListener(itemSelectedListener)
}

@BindingAdapter(value = ["newValue"])
fun Spinner.setNewValue(newValue: Any?) {
    setSpinnerValue(newValue)
}

/* end Spinner support */


/* InstantAutoCompleteTextView support */
@BindingAdapter(value = ["entries"])
fun InstantAutoCompleteTextView.setEntries(entries: List<Any?>?) {
    // A null list leaves the current adapter in place.
    entries ?: return
    // Each non-null list replaces the adapter, with rows drawn from the view's layoutResourceId.
    setAdapter(
        ArrayAdapter(
            context,
            layoutResourceId,
            entries
        )
    )
}

@BindingAdapter("openOnFocus")
fun InstantAutoCompleteTextView.setOpenOnFocus(enable: Boolean) {
    // Whether focusing opens the suggestions is decided inside the view.
    setAutocompleteOnFocus(enable)
}
/* end InstantAutoCompleteTextView support */
