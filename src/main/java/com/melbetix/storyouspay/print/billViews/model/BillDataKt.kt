/*
 * Builds the BillData for a printed bill, picking a variant by merchant country. The generic
 * variant takes the id and VAT flag from the bill, has no paragon or items, and has a recap
 * without a sum row. The SK variant delegates to it but reads paragon, VAT flag, id, items and a
 * summed recap from daldenor data and the facade. The HR variant only narrows the recap layout.
 */
@file:JvmName("BillDataKt")

package com.melbetix.storyouspay.print.billViews.model

import android.content.Context
import com.melbetix.daldenor.model.receipt.Paragon
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.LocalizationProvider
import com.melbetix.storyouspay.print.billViews.TemplateFacade

private const val WIDE_LAYOUT_CHARACTERS = 5

private fun createBillData(bill: PrintableBill, provider: LocalizationProvider) =
    object : BillData {
        override val paragon: Paragon? = null

        override val billId get() = bill.billIdentifier

        override val isVatPayer get() = bill.merchant?.isVatPayer ?: false

        override val billItems get() = emptyList<BillItem>()

        override val taxRecap get() = bill.getOrCreateTaxRecap(provider = provider)

        override val taxRecapLayout
            get() = if (taxRecap.isWide())
                R.layout.tax_recap_row_4_wide_column
            else
                R.layout.tax_recap_row_4_column

    }

/**
 * True when the longest rate name has more than five characters, e.g. "VAT 20%" (7). Header and
 * sum rows aren't TaxRecapBody, so they are ignored, and a list with no body rows gives false.
 */
private fun List<TaxRecap>.isWide() = filterIsInstance<TaxRecapBody>().map { it.name.length }.maxOrNull()
    ?.let { it > WIDE_LAYOUT_CHARACTERS } ?: false

/**
 * Delegates to the generic data, but reads paragon, VAT status and bill id from the daldenor data.
 */
private fun createSkBillData(bill: PrintableBill, provider: LocalizationProvider, facade: TemplateFacade, ctx: Context) =
    object : BillData by createBillData(bill, provider) {
        override val paragon get() = bill.daldenorData?.fiscalData?.paragon

        // A VAT payer only when the daldenor identification has a non-blank icDph; missing daldenor data
        // counts as not.
        override val isVatPayer get() = !bill.daldenorData?.identification?.icDph.isNullOrBlank()

        override val billId get() = bill.getCustomBillId(ctx) ?: bill.billIdentifier

        override val billItems
            get() = facade.filterMenuSets(bill.items).filterNot { it.type == "serviceFee" }.map {
                it.billItem(provider, isVatPayer)
            }

        // taxRecapLayout stays with the delegate, which measures its own recap and not this one.
        override val taxRecap get() = bill.getOrCreateTaxRecap("SK", provider)

    }

private fun createHrBillData(bill: PrintableBill, provider: LocalizationProvider) =
    object : BillData by createBillData(bill, provider) {
        override val taxRecapLayout
            get() = R.layout.tax_recap_row_3_column
    }

/**
 * The bill's merchant country wins and the place info merchant is the fallback; null or any other
 * code gives the generic variant.
 */
fun billDataOf(ctx: Context, bill: PrintableBill, provider: LocalizationProvider, facade: TemplateFacade) =
    when (bill.merchant?.countryCode ?: getRepProvider(ctx).placeInfo.merchant?.countryCode) {
        "SK" -> createSkBillData(bill, provider, facade, ctx)
        "HR" -> createHrBillData(bill, provider)
        else -> createBillData(bill, provider)
    }
