/*
 * Data a printed bill view binds: id, VAT status, optional paragon, item rows and tax recap rows
 * with their row layout.
 */
package com.melbetix.storyouspay.print.billViews.model

import androidx.annotation.LayoutRes
import com.melbetix.daldenor.model.receipt.Paragon
import com.melbetix.storyouspay.R

interface BillData {

    val billId: String

    val isVatPayer: Boolean

    val paragon: Paragon?

    val billItems: List<BillItem>

    val taxRecap: List<TaxRecap>

    @get:LayoutRes
    val taxRecapLayout: Int
        get() = R.layout.tax_recap_row_4_column
}
