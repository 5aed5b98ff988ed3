/*
 * Stateless helpers that fill a bill's layout: each takes the target views and the bill, then sets
 * text and visibility or adds BillRow children built by the private row factories. Service-fee
 * items are split out, since setBillItems skips them and setBillServices sums them into one row,
 * so callers need both to print every item. bindBillData hands the whole bill to a data-binding
 * variable and blocks until the pending bindings have run on the main thread.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.runBlockingOnMain
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.PrintableBillMenuSet
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.billDataOf
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Contains functions which builds bill components.
 */
object BillLayoutBuilder {

    /**
     * Text sizes go to BillRow.textSize; the paddings are the left offset of menu-set children and
     * indented rows, and the top and bottom spacing of every row.
     */
    private const val TEXT_SIZE_SMALL = 18f
    private const val TEXT_SIZE = 22f
    private const val PADDING_MENU_SET = 30
    private const val PADDING_INDENTED = 30
    private const val PADDING = 10

    @JvmStatic
    fun setMelbetixLogo(view: ImageView) {
        // The logo image is always set, but the view is hidden when the feature flag asks for it.
        view.setImageResource(ThemeHelper.billLogoResId)
        view.show(!FeatureFlagging.shouldHideMelbetixLogo())
    }

    @JvmStatic
    fun setDiscount(
        bill: PrintableBill,
        discountTitle: TextView,
        discountValue: TextView,
        discountLayout: LinearLayout,
        detail: LinearLayout,
        translate: (Int, arg: Any?) -> String
    ) {
        // Without a discount the views keep their current text and visibility.
        if (!bill.hasDiscount()) return
        val discount = bill.formattedDiscount()
        // The title gets the discount percent as its format argument, while the value shows the
        // formatted amount.
        discountTitle.text = translate(
            R.string.bill_discount,
            bill.getDiscountPercentValue()
        )
        discountValue.text = discount

        discountLayout.visibility = View.VISIBLE
        detail.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setBillServices(
        context: Context,
        services: LinearLayout,
        items: List<PrintableBillItem>,
    ) {
        // All serviceFee items collapse into one row titled after the first of them, which also
        // supplies the currency; fees with totals 1.5 and 2.0 give one row showing 3.5.
        val serviceCharges = items
            .filter { it.type == "serviceFee" }

        if (serviceCharges.isEmpty()) return

        val totalServicePrice = serviceCharges.fold(0.0) { total, item ->
            total + item.totalPrice.value
        }.let { Price(it, serviceCharges[0].price.currency) }

        services.addView(
            with(createBillRow(context, false)) {
                setCenterText(serviceCharges[0].title)
                setRightText(totalServicePrice.formattedPrice())
            },
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The container is shown once it holds at least one child.
        services.show(services.childCount > 0)
    }

    @JvmStatic
    fun setBillItems(
        context: Context,
        facade: TemplateFacade,
        bill: PrintableBill,
        billItems: LinearLayout,
        translate: (Int) -> String
    ) {
        billItems.visibility = View.VISIBLE
        val lp =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Service fees are left out here because setBillServices prints them; each menu set's own
        // items follow its row, in order, as smaller rows with a fixed left padding.
        facade
            .filterMenuSets(bill.items)
            .filter { it.type != "serviceFee" }
            .forEach { item ->
                val itemView = createItemView(
                    context,
                    item,
                    translate
                )
                billItems.addView(itemView, lp)
                if (item is PrintableBillMenuSet) {
                    item.items.forEach {
                        billItems.addView(createMenuSetItemView(context, it, translate), lp)
                    }
                }
            }
    }

    private fun createItemView(
    context: Context,
    item: PrintableBillItem,
    textTransform: (Int) -> String
    ) : View {
        return with(createBillRow(context, item.hasAttribute("indented"))) {
            // Unit items show the count and, beside the title, the formatted price per measure;
            // other items show the count with the piece word and the formatted price in brackets.
            if (item.isPrintableUnit) {
                setLeftText(item.formattedCount())
                setCenterText(
                    item.title + " " +
                            "(${item.formattedPrice(true)}/${item.measure})".makeNonBreaking()
                )
                setRightText(item.formattedPrice())
            } else {
                setLeftText("${item.formattedCount()} ${textTransform(R.string.piece_measure)}")
                setCenterText(item.title + " " + "(${item.formattedPrice(true)})".makeNonBreaking())
                setRightText(item.formattedPrice())
            }
        }
    }

    /**
     * Swaps ordinary spaces for no-break spaces so the bracketed price stays on one line when the
     * row wraps.
     */
    private fun String.makeNonBreaking() = replace(" ", "\u00A0")

    /**
     * Indented rows get a left padding of 30 and others none; every row gets 10 above and below.
     */
    private fun createBillRow(context: Context, indent: Boolean): BillRow =
        BillRow(context)
        .apply {
            textSize = TEXT_SIZE
            setPadding(if (indent) PADDING_INDENTED else 0, PADDING, 0, PADDING)
        }

    /**
     * Menu-set children use the smaller text size and a fixed left padding, and set no right-hand
     * price.
     */
    private fun createMenuSetItemView(context: Context, item: PrintableBillItem, textTransform: (Int) -> String): View {
        return BillRow(context).apply {
            textSize = TEXT_SIZE_SMALL
            if (item.isPrintableUnit) {
                setLeftText(item.formattedCount()).setCenterText(item.title)
            } else {
                setLeftText("${item.formattedCount()} ${textTransform(R.string.piece_measure)}")
                    .setCenterText(item.title)
            }
            setPadding(PADDING_MENU_SET, PADDING, 0, PADDING)
        }
    }

    /**
     * Fill bill xml views with bill data.
     * Pass bill data into xml view binder
     */
    @JvmStatic
    fun bindBillData(template: Template, binding: ViewDataBinding, bill: PrintableBill) {
        // Context and facade come from the template, so billDataOf receives the same instances the
        // template holds.
        val context = template.context
        val templateFacade = template.templateFacade

        // 1 is the data binding variable id of the bill data
        binding.setVariable(
            1,
            billDataOf(context, bill, template, templateFacade)
        )

        // Apply the pending bindings on the main thread before continuing
        runBlockingOnMain { binding.executePendingBindings() }
    }
}
