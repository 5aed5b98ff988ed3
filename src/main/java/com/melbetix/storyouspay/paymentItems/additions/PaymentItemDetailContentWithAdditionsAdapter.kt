/*
 * Drives a RecyclerView grid for a payment item detail dialog: a fixed content row at position 0,
 * then each addition category header followed by its additions. Assigning items rebuilds one flat
 * row list, and DiffUtil dispatches the row changes. Assigning selectedItems runs the same diff
 * over an unchanged list with old and new quantities. Quantities live in one map keyed by item id.
 * Holders read it through getQuantity and write it through onQuantityChanged, which also informs
 * the listener. Span sizes make the content and header rows full width while each addition fills
 * one cell. A separate extension turns a payment-session discount into a spinner Discount.
 */
package com.melbetix.storyouspay.paymentItems.additions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.recyclerView.ItemsAdapter
import com.melbetix.commonutils.recyclerView.SelectableItemsAdapter
import com.melbetix.commonutils.recyclerView.SpanSizeAdapter
import com.melbetix.menuapi.db.AdditionCategory
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.storyouspay.databinding.AdditionCategoryBinding
import com.melbetix.storyouspay.databinding.AdditionItemBinding
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentItemDetailContentBinding
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.DiscountType
import com.melbetix.storyouspay.model.paymentSession.PsItemDiscount
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel

/**
 * Adapter shows current item and it's allowed combinations
 */
class PaymentItemDetailContentWithAdditionsAdapter(
    private val activityProvider: () -> FragmentActivity?,
    private val viewModelProvider: () -> PaymentItemDetailDialogModel,
) : RecyclerView.Adapter<AdditionViewHolder>(),
    SpanSizeAdapter,
    ItemsAdapter<AdditionCategoryWithAdditions>,
    SelectableItemsAdapter {
    /**
     * Starts with just the Int placeholder, so the content row shows before any categories are
     * assigned.
     */
    private var flattenItems: List<Any> = listOf(0)
        private set(value) {
            // Both sides of the diff use the current quantities, so only row list changes are
            // compared. The field is assigned before dispatching, so the callbacks RecyclerView
            // then makes see the new list.
            val diff = DiffUtil.calculateDiff(
                AdditionsDiffCallback(
                    field,
                    value,
                    selectedQuantity,
                    selectedQuantity
                )
            )
            field = value
            diff.dispatchUpdatesTo(this)
        }
    override var items: List<AdditionCategoryWithAdditions> = listOf()
        set(value) {
            // The leading 0 stands for the item detail content row, followed by each category and its additions
            flattenItems = listOf(0) + value.flatMap {
                listOf(it.category) + it.items
            }
            field = value
        }

    override var onSelectedItemsChangedListener: (Map<String, Double>) -> Unit = {}

    override var isEnabled: Boolean = true
        set(value) {
            field = value
            // Rows after the content row are rebound, so shown additions take the new flag.
            notifyItemRangeChanged(1, flattenItems.size - 1)
        }
    private var selectedQuantity: Map<String, Double> = mapOf()
    override var selectedItems: Map<String, Double>
        get() = selectedQuantity
        set(value) {
            // The same row list is passed as old and new, so only the quantity maps differ between
            // the two sides of the diff. selectedQuantity is updated before dispatch, so rebinding
            // reads the new values.
            val diff = DiffUtil.calculateDiff(
                AdditionsDiffCallback(
                    flattenItems,
                    flattenItems,
                    selectedQuantity,
                    value
                )
            )
            selectedQuantity = value
            diff.dispatchUpdatesTo(this)
        }

    /**
     * Replaces the map with a modified copy instead of mutating it; setting "a" to 2.0 on
     * {"b"=1.0} yields {"b"=1.0, "a"=2.0}. No adapter notification is sent here, only the listener
     * call.
     */
    private val onQuantityChanged = { itemId: String, quantity: Double ->
        selectedQuantity = selectedQuantity.toMutableMap().also {
            it[itemId] = quantity
        }
        onSelectedItemsChangedListener.invoke(selectedQuantity)
    }

    /**
     * Yields null for an item id that has no stored quantity.
     */
    private val getQuantity = { itemId: String -> selectedQuantity[itemId] }


    override var spanCount: Int = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionViewHolder {
        return when (viewType) {
            AdditionViewHolder.TYPE_CONTENT -> {
                val binding = DialogFragmentPaymentItemDetailContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AdditionContentViewHolder(binding, activityProvider, viewModelProvider)
            }

            AdditionViewHolder.TYPE_CATEGORY -> {
                val binding = AdditionCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AdditionCategoryViewHolder(binding)
            }

            else -> {
                val binding = AdditionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The holder reads isEnabled on every bind, so later changes reach it too.
                AdditionItemViewHolder(binding) { isEnabled }
            }
        }
    }

    override fun getItemCount(): Int {
        return flattenItems.size
    }

    /**
     * The row type follows the element's class: the Int placeholder is the content row, an
     * AdditionCategory is a header, and every other element is an addition.
     */
    override fun getItemViewType(position: Int): Int {
        val item = flattenItems[position]
        return when (item) {
            is Int -> AdditionViewHolder.TYPE_CONTENT
            is AdditionCategory -> AdditionViewHolder.TYPE_CATEGORY
            else -> AdditionViewHolder.TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: AdditionViewHolder, position: Int) {
        holder.bind(flattenItems[position], onQuantityChanged, getQuantity)
    }

    /**
     * With spanCount 3, each addition takes one of three cells, so three fit per line, while
     * content and header rows take all three.
     */
    override fun getSpanSize(position: Int): Int {
        return if (getItemViewType(position) == AdditionViewHolder.TYPE_ITEM) 1 else spanCount
    }

    /**
     * Rebinds only the content row at position 0 and leaves the addition rows untouched.
     */
    fun updateContent() {
        notifyItemChanged(0)
    }
}

/**
 * A PERCENTAGE discount carries its percent; every other type becomes VALUE and carries the
 * absolute amount.
 */
fun PsItemDiscount.toSpinnerDiscount(): Discount {
    return Discount(
        if (type == DiscountType.PERCENTAGE) Discount.Type.PERCENTAGE else Discount.Type.VALUE,
        Price(if (type == DiscountType.PERCENTAGE) percent else absolute)
    )
}
