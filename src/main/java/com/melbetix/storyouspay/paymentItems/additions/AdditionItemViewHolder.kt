/*
 * Fills one addition row with the addition's title, formatted price and a quantity picker seeded
 * from the current selection, then reports picker changes back by addition id after logging them.
 */
package com.melbetix.storyouspay.paymentItems.additions

import com.melbetix.menuapi.db.Addition
import com.melbetix.storyouspay.databinding.AdditionItemBinding
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.utils.MelbetixLog

internal class AdditionItemViewHolder(
    private val binding: AdditionItemBinding, private val isEnabled: () -> Boolean
) : AdditionViewHolder(TYPE_ITEM, binding.root) {


    override fun bind(
        data: Any,
        onQuantityChanged: (String, Double) -> Unit,
        getSelectedQuantity: (String) -> Double?
    ) = with(binding) {
        // The cast throws if the adapter passes anything other than an Addition.
        data as Addition
        title.text = data.title

        price.text = Price(data.additionPrice).formattedPrice()
        val selectedQuantity = getSelectedQuantity.invoke(data.id)
        // A null selection shows as zero.
        quantityPicker.setCount(selectedQuantity ?: 0.0, false)
        // The listener is set anew on every bind, so a reused row reports changes for the addition
        // it now shows.
        quantityPicker.setOnCountChangedListener {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Addition ${data.title}, quantity: $it")
            onQuantityChanged.invoke(data.id, it)
        }
        // The enabled state is read again on each bind rather than fixed when the holder is built.
        quantityPicker.isEnabled = isEnabled()
    }
}
