/*
 * Recycler holder for a menu set line. Binding fills the title, note and price fields, then
 * fillLayout builds an expandable list of section separators and item rows. Expansion is tracked
 * by menu set instance id in a set passed in from outside. A click toggles the id in that set and
 * rebuilds the list, and the expansion state is applied again whenever a holder binds the same
 * set.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.BillItemSimpleBinding
import com.melbetix.storyouspay.databinding.PaymentItemMenuSetBinding
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.print.billViews.bitmap.BillRowSeparator

class MenuSetViewHolder(
    private val binding: PaymentItemMenuSetBinding,
    private val expandedItemIds: MutableSet<String>,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(paymentItem: MenuSetPaymentItem) {
        binding.note?.visibility =
            if (paymentItem.note.isNullOrEmpty())
                View.GONE
            else
                View.VISIBLE
        binding.note?.text = paymentItem.note
        binding.title?.text = paymentItem.title
        binding.price?.text = paymentItem.price.formattedPrice(paymentItem.quantity.toDouble())

        // Nullable binding fields are views present in only some layout variants, so each variant
        // fills whichever title and price views it has.
        binding.titleInclude?.title?.text = paymentItem.title
        binding.priceIndicator?.priceValue?.text =
            paymentItem.price.formattedPriceWithoutCurrency(paymentItem.quantity.toDouble())
        binding.priceIndicator?.priceCurrency?.text = paymentItem.price.formattedCurrency()
        fillLayout(paymentItem)
    }

    private fun createItemView(item: PaymentItem): View {
        val context = binding.textExpanded.context
        // Rows are inflated against the expanded container for layout params but are not attached,
        // because fillLayout adds them. The count text is the formatted quantity, a space, then
        // the printable measure.
        val layoutBinding = BillItemSimpleBinding
            .inflate(LayoutInflater.from(context), binding.textExpanded, false).apply {
                count.text =
                    "%s %s".format(
                        item.formattedQuantity,
                        item.getPrintableMeasure(itemView.context)
                    )
                title.text = item.title
            }
        return layoutBinding.root
    }

    private fun createSeparatorView(title: String): View {
        return BillRowSeparator(itemView.context).apply {
            setDragHandlerVisible(false)
            setStyleTolayout()
            setTitleText(title)
        }
    }

    private fun fillLayout(item: MenuSetPaymentItem) {
        // Groups the set's items by section title, resolving the menu set by id through the
        // repository provider.
        val itemsWithSections = item.getItemsWithSections { menuSetId ->
            itemView.context.getRepProvider().menu.getMenuSet(menuSetId)
        }

        // Clearing first keeps repeated binds and click-driven rebuilds from stacking duplicate
        // rows.
        binding.textExpanded.removeAllViews()
        itemsWithSections.forEach { (sectionTitle, itemList) ->
            binding.textExpanded.addView(
                createSeparatorView(
                    if ("defaultSection" == sectionTitle)
                        itemView.context.getString(R.string.menu_set_default_section)
                    else
                        sectionTitle
                )
            )

            itemList.values.forEach { binding.textExpanded.addView(createItemView(it)) }
        }

        (binding.expandArrow ?: binding.expandArrowLayout?.root).apply {
            this?.setOnClickListener {
                item.menuSet?.instanceId?.let {
                    if(expandedItemIds.contains(it)){
                        expandedItemIds.remove(it)
                    } else {
                        expandedItemIds.add(it)
                    }
                }
                // Rebuilding also reapplies visibility through onExpand and registers this
                // listener again.
                fillLayout(item)
            }
        }

        onExpand(expandedItemIds.contains(item.menuSet?.instanceId))
    }

    /**
     * Shows the expanded list and up arrows when expanded and down arrows when collapsed, across
     * both arrow layouts.
     */
    private fun onExpand(expand: Boolean) {
        val visibility = if (expand) View.VISIBLE else View.GONE
        val reverseVisibility = if (!expand) View.VISIBLE else View.GONE
        binding.textExpanded.visibility = visibility

        binding.arrowUp?.visibility = visibility
        binding.arrowDown?.visibility = reverseVisibility

        binding.expandArrowLayout?.arrowUp?.visibility = visibility
        binding.expandArrowLayout?.arrowDown?.visibility = reverseVisibility
    }
}
