/*
 * Holds one tax rate's amounts as numbers. toRecap turns them into a printable recap row,
 * formatting base, tax and sum with the shared VAT price format.
 */
package com.melbetix.storyouspay.print.billViews.model

import com.melbetix.storyouspay.print.PrintUtils
import java.math.BigDecimal

data class PrintTaxRow(val name: String, val value: BigDecimal, val base: BigDecimal, val tax: BigDecimal, val sum: BigDecimal) {

    fun toRecap(): TaxRecapBody = object : TaxRecapBody {
        override val name: String = this@PrintTaxRow.name
        override val withoutTax: String = PrintUtils.formatVatPrice(this@PrintTaxRow.base)
        override val tax: String = PrintUtils.formatVatPrice(this@PrintTaxRow.tax)
        override val sum: String = PrintUtils.formatVatPrice(this@PrintTaxRow.sum)
    }
}
