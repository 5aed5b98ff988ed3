/*
 * Fills a cash flow preview screen from a CashDeskPreview. The view inflates its layout, attaches
 * eight list adapters to its RecyclerViews, and on each setCashFlowPreviewData call turns
 * balances, payment-method maps, currency values, tips, printer sales and waiter sales into
 * label/value string pairs. Money text comes from Price.formattedPrice. Lists that carry a total
 * get a sum row appended last, which the adapter draws in bold. Section labels and headers are
 * shown only when their source data is non-null and non-empty.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.cashflow.CashDeskPreview
import com.melbetix.storyouspay.cashflow.toPrintValues
import com.melbetix.storyouspay.databinding.CashFlowPreviewBinding
import com.melbetix.storyouspay.databinding.ListItemCashFlowLineBinding
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal

/**
 * Class responsible for populating the cash flow preview.
 */
class CashFlowPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {
    /**
     * The adapters are declared above binding because property initializers run in order. The
     * binding's apply block reads them, so moving them below it would attach null adapters.
     */
    private val atCashDeskAdapter = CashFlowListAdapter()
    private val atCashDeskCurrencyAdapter = CashFlowListAdapter()
    private val atPlaceAdapter = CashFlowListAdapter()
    private val atPlaceCurrencyAdapter = CashFlowListAdapter()
    private val atPlaceMethodTipsAdapter = CashFlowListAdapter()
    private val atPlaceServicesTipsAdapter = CashFlowListAdapter()
    private val salesBreakdownAdapter = CashFlowListAdapter()
    private val byWaitersAdapter = CashFlowListAdapter()

    /**
     * Passing this as the parent inflates the preview layout directly into this ConstraintLayout.
     */
    private val binding = CashFlowPreviewBinding.inflate(LayoutInflater.from(context), this).apply {
        atCashDeskList.adapter = atCashDeskAdapter
        atCashDeskCurrencyList.adapter = atCashDeskCurrencyAdapter
        atPlaceList.adapter = atPlaceAdapter
        atPlaceCurrencyList.adapter = atPlaceCurrencyAdapter
        tipsAtPlacePaymentMethod.adapter = atPlaceMethodTipsAdapter
        tipsAtPlaceExternalServices.adapter = atPlaceServicesTipsAdapter
        salesBreakdownList.adapter = salesBreakdownAdapter
        listSalesByWaiters.adapter = byWaitersAdapter
    }

    /**
     * Each call replaces the contents of every list. translate renames payment-method keys, and
     * currency is passed to the Price values built from the maps; the cash balance and discounts
     * use the one-argument Price. Null discounts show as zero.
     */
    fun setCashFlowPreviewData(data: CashDeskPreview, currency: NewCurrency, translate: (String) -> String) = binding.run {
        cashFlow.text = Price(data.balance.cash).formattedPrice()
        discounts.text = Price(data.salesAtPlace.discounts ?: BigDecimal.ZERO).formattedPrice()

        atCashDeskAdapter.setData(transformCashFlowLineItems(data.salesAtCashDesk.byPaymentMethod, currency, translate, true), true)
        // If byCashCurrencies is null, items is null, so the header is hidden and the list is
        // cleared. These rows never get a total line.
        data.salesAtCashDesk.byCashCurrencies?.toPrintValues()?.map { it.key to it.value }
            .let { items ->
                atCashDeskCurrencyHeader.isVisible = !items.isNullOrEmpty()
                atCashDeskCurrencyAdapter.setData(items ?: emptyList(), false)
            }
        atPlaceAdapter.setData(transformCashFlowLineItems(data.salesAtPlace.byPaymentMethod, currency, translate, true), true)
        data.salesAtPlace.byCashCurrencies?.toPrintValues()?.map { it.key to it.value }
            .let { items ->
                atPlaceCurrencyHeader.isVisible = !items.isNullOrEmpty()
                atPlaceCurrencyAdapter.setData(items ?: emptyList(), false)
            }

        setTips(data, currency, translate)

        // Printer names are shown as given, through the identity lambda instead of translate, but
        // a total row is still added.
        salesBreakdownAdapter.setData(
            transformCashFlowLineItems(
                data.salesAtPlace.byPrinters
                    ?.associate { it.name to it.sales }
                    .orEmpty(), currency, { it }, true
            ), true
        )
        // Each waiter row reads as cash sales, a slash, then total sales, for example "10 / 25" in
        // formatted form. There is no bold row.
        byWaitersAdapter.setData(
            data.salesAtPlace.byWaiters?.map {
                it.name to "${Price(it.cashSales).formattedPrice()} / ${Price(it.totalSales).formattedPrice()}"
            }.orEmpty(), false)

        // The list data above is set either way; these flags only hide the label and list when the
        // source is null or empty.
        val hasSalesLine = data.salesAtPlace.byPrinters?.isNotEmpty() ?: false
        salesBreakdownLabel.isVisible = hasSalesLine
        salesBreakdownList.isVisible = hasSalesLine
        val hasWaitersLine = data.salesAtPlace.byWaiters?.isNotEmpty() ?: false
        listSalesByWaiters.isVisible = hasWaitersLine
        byWaitersLabel.isVisible = hasWaitersLine
    }

    /**
     * Tips by payment method get a total row. External-service tips get none, and only the
     * external-services label is toggled here.
     */
    private fun setTips(
        data: CashDeskPreview,
        currency: NewCurrency,
        translate: (String) -> String
    ) {
        atPlaceMethodTipsAdapter.setData(
            transformCashFlowLineItems(
                data.salesAtPlace.byTips?.byPaymentMethods.orEmpty(), currency, translate, true
            ), true
        )

        binding.tipsPlaceServicesLabel.isVisible = data.salesAtPlace.byTips?.byExternalServices?.isNotEmpty() ?: false
        atPlaceServicesTipsAdapter.setData(
            transformCashFlowLineItems(
                data.salesAtPlace.byTips?.byExternalServices.orEmpty(), currency, translate, false
            ), false
        )
    }

    /**
     * Each map entry becomes a translated key paired with a formatted price, in the map's
     * iteration order. With includeSumItem, a total row is appended with the fold of all values.
     * For example, {cash=10, card=5.50} gives cash, card, then total 15.50. An empty map still
     * yields one total row of 0.
     */
    private fun transformCashFlowLineItems(
        data: Map<String, BigDecimal>, currency: NewCurrency,
        translate: (String) -> String, includeSumItem: Boolean
    ) = data.map {
        (translate(it.key) ?: it.key) to Price(it.value, currency).formattedPrice()
    }.toMutableList().apply {
        if (includeSumItem) {
            add(
                context.getString(R.string.cashflow_total) to Price(
                    data.values.fold(BigDecimal.valueOf(0)) { a, b -> a + b },
                    currency
                ).formattedPrice()
            )
        }
    }

    /**
     * Shows label/value pairs, drawing the last row in bold when it was marked as a sum row.
     */
    private class CashFlowListAdapter : RecyclerView.Adapter<CashFlowListAdapter.CashFlowListItemViewHolder>() {
        private var hasSumItem = false
        private var data = emptyList<Pair<String, String>>()

        /**
         * sumItem must match whether the last pair really is a total, or the wrong row gets the
         * bold layout. notifyDataSetChanged then rebinds every row.
         */
        fun setData(inData: List<Pair<String, String>>, sumItem: Boolean) {
            data = inData
            hasSumItem = sumItem
            notifyDataSetChanged()
        }

        companion object {
            const val ITEM_NORMAL = 1
            const val ITEM_BOLD = 2
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ) = when (viewType) {
            // The bold layout is bound through the same ListItemCashFlowLineBinding, so it needs
            // the same view ids as the normal one.
            ITEM_NORMAL -> R.layout.list_item_cash_flow_line
            ITEM_BOLD -> R.layout.list_item_cash_flow_line_bold
            else -> throw IllegalArgumentException("Unsupported item type")
        }.let {
            CashFlowListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    it, parent,
                    false
                )
            )
        }

        /**
         * With three items and hasSumItem set, only position 2 is bold. With empty data the size
         * minus one is -1, so no position matches.
         */
        override fun getItemViewType(position: Int) =
            if (hasSumItem && position == (data.size - 1)) ITEM_BOLD else ITEM_NORMAL

        override fun getItemCount() = data.size
        override fun onBindViewHolder(holder: CashFlowListItemViewHolder, position: Int) {
            holder.bind(data[position])
        }

        class CashFlowListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val binding = ListItemCashFlowLineBinding.bind(view)

            fun bind(item: Pair<String, String>) = binding.run {
                textItemName.text = item.first
                textItemValue.text = item.second
            }
        }
    }
}
