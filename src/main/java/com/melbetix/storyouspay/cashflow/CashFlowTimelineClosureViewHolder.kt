/*
 * Shows a cash-desk closure as one timeline row with a collapsible breakdown. bind sets the disc
 * and cash amount, then rebuilds a nested list adapter with titled blocks: sales by payment method
 * and currency, printers, tips, waiters and products. Which rows are expanded is kept in a
 * companion-level set keyed by operation id, so a recycled holder restores the right state. bind
 * must store currentOperationId before it calls setDetailOpen. When blindClosure is set, the
 * amount, details, arrow and print button are hidden and tapping does not expand the row.
 */
package com.melbetix.storyouspay.cashflow

import android.view.View
import androidx.core.view.isVisible
import com.melbetix.delivery.common.ContextStringResProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.CashflowTimelineItemClosureBinding
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.titleTranslation
import com.melbetix.storyouspay.print.billViews.bitmap.toCashFlowLinesProducts
import java.math.BigDecimal

class CashFlowTimelineClosureViewHolder(
    private val binding: CashflowTimelineItemClosureBinding,
    private val printClosure: (CashDeskState) -> Unit
) : CashFlowTimelineViewHolder<CashFlowOperationClose>(binding) {


    /**
     * Created once per holder and reused across binds, so it is cleared at the start of each bind.
     */
    private val rvAdapter = CashFlowClosureListAdapter()
    /**
     * Key into openedDetails; it is null until the first bind.
     */
    private var currentOperationId: String? = null

    override fun bind(
        type: Int,
        operation: CashFlowOperationClose,
        username: String?
    ) {
        super.bind(type, operation, username)
        currentOperationId = operation.operationId

        setDiscDrawable(R.drawable.cashflow_disc_closure)
        setAmount(operation.balance.cash)

        rvAdapter.apply {
            // Without clearing, a recycled holder would keep the previous operation's blocks and
            // append new ones after them.
            clear()
            addBlock(
                itemView.context.getString(R.string.cashflow_at_cash_desk),
                operation.salesAtCashDesk.getSalesByPaymentMethod()
            )
            // A missing currency map still adds the block, with an empty list of rows.
            addBlock(
                itemView.context.getString(R.string.cashflow_at_cash_desk_currencies),
                operation.salesAtCashDesk.byCashCurrencies?.toPrintValues()?.map {
                    CashFlowClosureData(it.key, it.value)
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_by_payment_method),
                operation.salesAtPlace.getSalesByPaymentMethod()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_at_place_currencies),
                operation.salesAtPlace.byCashCurrencies?.toPrintValues()?.map {
                    CashFlowClosureData(it.key, it.value)
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_by_printer),
                operation.salesAtPlace.byPrinters?.map {
                    CashFlowClosureData(
                        it.name,
                        Price(it.sales).formattedPrice()
                    )
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_tips_at_place_payment_methods),
                operation.salesAtPlace.byTips?.byPaymentMethods?.map {
                    CashFlowClosureData(
                        getLocalizedPaymentNameByCode(it.key),
                        Price(it.value).formattedPrice()
                    )
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_tips_at_cashdesk_payment_methods),
                operation.salesAtCashDesk.byTips?.byPaymentMethods?.map {
                    CashFlowClosureData(
                        getLocalizedPaymentNameByCode(it.key),
                        Price(it.value).formattedPrice()
                    )
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.cashflow_tips_at_place_external_services),
                operation.salesAtPlace.byTips?.byExternalServices?.map {
                    CashFlowClosureData(
                        getLocalizedPaymentNameByCode(it.key),
                        Price(it.value).formattedPrice()
                    )
                } ?: emptyList()
            )
            // Each waiter row shows cash sales, then a slash, then total sales, both formatted
            // through Price.
            addBlock(
                itemView.context.getString(R.string.cashflow_by_waiters),
                operation.salesAtPlace.byWaiters?.map {
                    CashFlowClosureData(
                        it.name,
                        "${Price(it.cashSales).formattedPrice()} / ${Price(it.totalSales).formattedPrice()}"
                    )
                } ?: emptyList()
            )
            addBlock(
                itemView.context.getString(R.string.close_products),
                operation.salesAtPlace.byProducts?.toCashFlowLinesProducts()?.map {
                    // Lines marked bold become total-type rows, and all others become plain
                    // name/value pairs.
                    CashFlowClosureData(
                        if (it.isBold) CashFlowClosureListAdapter.ITEM_TYPE_TOTAL else CashFlowClosureListAdapter.ITEM_TYPE_BODY_PAIR,
                        it.name,
                        it.value
                    )
                } ?: emptyList()
            )
        }

        // The adapter is reassigned on every bind, because the view may have been recycled from
        // another holder.
        binding.rvClosureDetails.adapter = rvAdapter

        itemView.setOnClickListener { onDetailClick() }
        // Blind closures show neither the amount nor any control that reveals it.
        commonBinding.tvAmount.isVisible = !blindClosure
        binding.tvDetail.isVisible = !blindClosure
        binding.arrow.isVisible = !blindClosure
        binding.tvName.text = getFormattedUsername(username)
        binding.printClosure.apply {
            isVisible = !blindClosure
            // The whole operation is handed to the print callback as the cash-desk state.
            setOnClickListener { printClosure(operation) }
        }
        // Restores the expanded or collapsed state saved for this operation id, and also sets the
        // arrow rotation.
        setDetailOpen(openedDetails.contains(currentOperationId))
    }

    /**
     * Returns one row per payment method, then an optional discount row, then a total row. For
     * example, cash and card with discounts of 5 give four rows. With discounts null or 0 they
     * give three.
     */
    private fun Sales.getSalesByPaymentMethod(): List<CashFlowClosureData> {
        val types = byPaymentMethod.map {
            CashFlowClosureData(
                getLocalizedPaymentNameByCode(it.key),
                Price(it.value).formattedPrice()
            )
        }
            .toMutableList()

        // A null discount counts as zero, and only a strictly positive amount adds the discount
        // row.
        if ((discounts ?: BigDecimal.ZERO) > BigDecimal.ZERO)
            types.add(
                CashFlowClosureData(
                    CashFlowClosureListAdapter.ITEM_TYPE_TOTAL,
                    itemView.context.getString(R.string.cashflow_discounts),
                    Price(discounts).formattedPrice()
                )
            )

        types.add(
            CashFlowClosureData(
                CashFlowClosureListAdapter.ITEM_TYPE_TOTAL,
                itemView.context.getString(R.string.cashflow_total),
                Price(allSales).formattedPrice()
            )
        )
        return types
    }

    /**
     * Falls back to the raw code when PayOptions does not know it, or when it has no translation.
     */
    private fun getLocalizedPaymentNameByCode(code: String) =
        if (PayOptions.hasPaymentMethod(code)) {
            PayOptions.getMethodByCode(code).titleTranslation(
                ContextStringResProvider(
                    itemView.context
                )
            ) ?: code
        } else code


    private fun onDetailClick() {
        // Blind closures can never be expanded by tapping.
        if (blindClosure) return
        // Toggles from the list's current visibility, and setDetailOpen then brings the shared set
        // in line with it.
        setDetailOpen(!(binding.rvClosureDetails.visibility == View.VISIBLE))
    }

    /**
     * Keeps the list visibility, the shared set and the arrow rotation consistent. Removing an id
     * that is not in the set does nothing.
     */
    private fun setDetailOpen(open: Boolean) {

        binding.rvClosureDetails.isVisible = open
        if (open) {
            openedDetails.add(currentOperationId)
            binding.arrow.rotation = ROTATION_6_OCLOCK
        } else {
            openedDetails.remove(currentOperationId)
            binding.arrow.rotation = ROTATION_3_OCLOCK
        }
    }


    companion object {
        /**
         * Arrow rotation in degrees while collapsed; the expanded rotation is 0.
         */
        const val ROTATION_3_OCLOCK = -90F
        const val ROTATION_6_OCLOCK = 0F

        // Ids of operations whose detail list is expanded, kept across rebinds
        private val openedDetails = mutableSetOf<String?>()


    }
}
