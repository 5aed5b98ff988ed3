/*
 * Adapts a printable bill item into a BillItem row. It reads title, count, prices, VAT and
 * attributes from the item and localized strings from the provider. Menu sets nest their items as
 * child rows that use the same provider and VAT flag.
 */
@file:JvmName("BillItemKt")

package com.melbetix.storyouspay.print.billViews.model

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.PrintableBillMenuSet
import com.melbetix.storyouspay.print.billViews.LocalizationProvider

fun PrintableBillItem.billItem(provider: LocalizationProvider, isVatPayer: Boolean): BillItem = object : BillItem,
    LocalizationProvider by provider {

    override val title get() = getTitle()

    override val quantity
        get() = formattedCount() +
            if (isPrintableUnit) "" else getString(R.string.piece_measure)

    override val unitPrice
        get() = (voucher?.amount?.negate()?.let { Price(it) }?.formattedPrice(true) ?: formattedPrice(true)) +
            if (isPrintableUnit) "/$measure" else ""

    override val totalPrice
        get() =voucher?.amount?.negate()?.let { Price(it) }?.formattedPrice(true) ?: formattedPrice(false)

    // Empty when the VAT is exempt or the merchant isn't a VAT payer; e.g. a value of 20.00 prints
    // as 20%.
    override val tax get() = if (!vat.exemptFromVat && isVatPayer) vat.value.toString().stripTrailingZeros() + "%" else ""

    override val children
        get() = ArrayList<BillItem>().apply {
            if (this@billItem is PrintableBillMenuSet) {
                items.forEach {
                    add(it.billItem(provider, isVatPayer))
                }
            }
        }
    override val indented: Boolean get() = hasAttribute("indented")

    // Drops trailing fractional zeros and then a bare dot: 10.50 becomes 10.5 and 20.00 becomes
    // 20, while 20 stays unchanged.
    private fun String.stripTrailingZeros() = replace("(\\.[0-9]*?)0+$".toRegex(), "$1").trimEnd('.')
}
