/*
 * Builds the tax recap rows for a printed bill: a localized header, one body row per tax rate and,
 * for SK only, a total row. Rows are anonymous objects whose getters format on each read. Rate
 * rows come from PrintTaxRow.toRecap or taxRow. isVatPayer decides VAT status from daldenor
 * identification before the merchant flag.
 */
package com.melbetix.storyouspay.print.billViews.model

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.print.PrintUtils
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.TaxDefinition
import com.melbetix.storyouspay.print.TaxOverview
import com.melbetix.storyouspay.print.billViews.LocalizationProvider
import com.melbetix.storyouspay.utils.BillLocalizationUtils
import java.util.Locale

interface TaxRecap {

    val name: String

    val withoutTax: String

    val tax: String

    val sum: String
}

/**
 * Takes the name from taxRow's rules and adds base and tax into sum, keeping all numbers
 * unformatted.
 */
fun TaxOverview.toPrintTaxRow(definition: TaxDefinition) = taxRow(definition, this).run {
    PrintTaxRow(
        name = name,
        value = definition.value,
        base = this@toPrintTaxRow.base,
        tax = this@toPrintTaxRow.tax,
        sum = this@toPrintTaxRow.base + this@toPrintTaxRow.tax
    )
}

private fun LocalizationProvider.taxHeader(): TaxRecap {
    return object : TaxRecap, LocalizationProvider by this {
        override val name get() = BillLocalizationUtils.getVatTranslation(this) ?: ""
        override val withoutTax get() = getString(R.string.tax_base) ?: ""
        override val tax get() = getString(R.string.tax) ?: ""
        override val sum get() = getString(R.string.taxSum) ?: ""
    }
}

private fun taxRow(taxDef: TaxDefinition, value: TaxOverview): TaxRecapBody {
    return object : TaxRecapBody {
        /**
         * The first matching rule wins. For example, an exempt rate gives "-", and type "A" with
         * value 20 gives "A 20%". With no type, the name comes from the PayOptions VAT for that
         * value, or falls back to "20%".
         */
        override val name: String get() = when {
            taxDef.exemptFromVat -> "-"
            taxDef.type.isNotEmpty() -> String.format("%s %s%%", taxDef.type, taxDef.value.toString())
            taxDef.typeForSorting.isNotEmpty() -> String.format(Locale.getDefault(), "%s %s%%", taxDef.typeForSorting, taxDef.value.toString())
            else -> PayOptions.getVat(taxDef.value.toDouble())?.name ?: String.format("%s%%", taxDef.value.toString())
        }
        override val withoutTax: String get() = PrintUtils.formatVatPrice(value.base)
        override val tax: String get() = PrintUtils.formatVatPrice(value.tax)
        override val sum: String get() = PrintUtils.formatVatPrice(value.base + value.tax)
    }
}

private fun taxSum(value: TaxOverview, provider: LocalizationProvider) : TaxRecap {
    return object : TaxRecap, LocalizationProvider by provider {
        override val name get() = getString(R.string.taxSum) ?: ""
        override val withoutTax: String get() = PrintUtils.formatVatPrice(value.base)
        override val tax: String get() = PrintUtils.formatVatPrice(value.tax)
        override val sum: String get() = PrintUtils.formatVatPrice(value.base + value.tax)
    }
}

/**
 * A null or empty overview gives an empty list, so a header is never printed alone. Otherwise the
 * list holds the header, the rows in overview order and the optional sum, with a null sum dropped.
 */
fun PrintableBill.getOrCreateTaxRecap(countryCode: String? = null, provider: LocalizationProvider): List<TaxRecap> {
    return printTaxOverview?.takeIf { it.isNotEmpty() }?.let { overview ->
        listOf(provider.taxHeader())
            .plus(overview.map {
                it.toRecap()
            })
            .plus(getTaxSum(overview, countryCode, provider))
            .filterNotNull()
    } ?: emptyList()
}

private fun getTaxSum(data: List<PrintTaxRow>, countryCode: String?, provider: LocalizationProvider): TaxRecap? {
    return if (countryCode == "SK") {
        // reduce needs a non-empty list, which the caller guarantees; the summed row keeps the
        // first row's value.
        val reduced = data.reduce { acc, row ->
            acc.copy(
                base = acc.base + row.base,
                tax = acc.tax + row.tax
            )
        }
        taxSum(TaxOverview(reduced.value, reduced.base, reduced.tax), provider)
    } else null
}

/**
 * Returns true if the daldeNor identification has a VAT number, otherwise whether the merchant is a VAT payer
 */
fun PrintableBill.isVatPayer(): Boolean {
    // Any present identification decides alone, and a blank icDph gives false; only when it is
    // absent does the merchant flag count.
    daldenorData?.identification?.apply {
        return !icDph.isNullOrBlank()
    }
    return merchant?.isVatPayer == true
}
