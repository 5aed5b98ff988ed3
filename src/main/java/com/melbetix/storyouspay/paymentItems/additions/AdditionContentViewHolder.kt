/*
 * Binds the row that holds the item detail form rather than an addition. It ignores the data and
 * callbacks and takes everything from the dialog view model. That model is attached to the data
 * binding, and the note field gets its filter. The discount spinner is then set up and set to the
 * model's current discount, and pending bindings are flushed so the row is filled before it is
 * shown.
 */
package com.melbetix.storyouspay.paymentItems.additions

import androidx.fragment.app.FragmentActivity
import com.melbetix.commonutils.recyclerView.getString
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentItemDetailContentBinding
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.utils.emojiFilter
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel

internal class AdditionContentViewHolder(
    private val binding: DialogFragmentPaymentItemDetailContentBinding,
    private val activityProvider: () -> FragmentActivity?,
    private val viewModelProvider: () -> PaymentItemDetailDialogModel,
) : AdditionViewHolder(TYPE_ITEM, binding.root) {

    override fun bind(
        data: Any,
        onQuantityChanged: (String, Double) -> Unit,
        getSelectedQuantity: (String) -> Double?
    ) {
        with(binding) {
            container.disableFocusOnAllSpinners()
            // The provider is called again on every bind, so a recycled holder always binds
            // whichever model the provider returns now.
            val model = viewModelProvider.invoke().also {
                viewmodel = it
                // This replaces any existing input filters on the note field with emojiFilter
                // alone.
                noteEditText.filters = arrayOf(emojiFilter)
            }

            // After toggling, the model is assigned again and bindings run at once, so the options
            // section shows the new state straight away.
            viewOptionsClickableOverlay.setOnClickListener {
                model.toggleOptions()
                viewmodel = model
                executePendingBindings()
            }

            // The spinner receives the activity, which may be null, and the allowed maximum
            // percentage. It also gets the original price of the current selection, and every
            // choice made in the spinner is passed on to model.changeDiscount.
            discountSpinner.init(
                activityProvider.invoke(),
                model.maxDiscountPercentage,
                Price(model.selectedDiscount.value?.originalPrice),
                { model.changeDiscount(it) },
                getString(R.string.no_discount),
                getString(R.string.discount_custom_value),
                getString(R.string.loyalty_discount)
            )
            // This runs after init so the spinner shows the model's current discount. The argument
            // is null when no discount is selected.
            discountSpinner.forceSelectDiscount(model.selectedDiscount.value?.toSpinnerDiscount())
            executePendingBindings()
        }
    }
}
