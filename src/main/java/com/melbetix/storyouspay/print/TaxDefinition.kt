package com.melbetix.storyouspay.print

import com.google.common.base.Objects
import com.melbetix.storyouspay.model.Vat
import java.math.BigDecimal

/**
 * Specifies tax category in tax overview for print.
 * Tax definitions are also used to specify how to sort tax rows in receipt header.
 */
class TaxDefinition @JvmOverloads constructor(
    /** The tax rate, e.g. 9 for 9% tax, 0 for no tax  */
    val value: BigDecimal, var allTaxes: List<Vat.OverviewItem>,
    /** Type of tax to display, e.g. vat category C in receipt overview  */
    val type: String = "",
    /** The id of tax category in tax overview. The id needs to match the one previously specified by overview list.  */
    val id: Int,
    /** If true tax total will be added as a part of grouping  */
    var compareTotals: Boolean = true,
    /** Specifies the tax is exempt from VAT; such definitions sort last  */
    val exemptFromVat: Boolean = false,
    /** Optional string identifying the tax for custom sorting in receipt header. Defaults to an empty string  */
    val typeForSorting: String = "",
) : Comparable<TaxDefinition> {

    /**
     * Constructor with a tax list made of the single given rate.
     * @param value The tax rate, e.g. 9 for 9% tax, 0 for no tax
     * @param type Type of tax to display, e.g. vat category C in receipt overview
     * @param id The id of tax category in tax overview. The id needs to match the one previously specified by overview list.
     * @param compareTotals If true tax total will be added as a part of grouping
     * @param exemptFromVat Specifies the tax is exempt from VAT
     */
    constructor(value: BigDecimal, type: String, id: Int, compareTotals: Boolean, exemptFromVat: Boolean)
            : this(value, simpleVatList(value), type, id, compareTotals, exemptFromVat)

    /**
     * Compares by exemption, sorting type and tax value, then by totals if [compareTotals] is set.
     */
    override fun compareTo(other: TaxDefinition): Int {
        //ensure that exempt tax defs come last
        return if (exemptFromVat != other.exemptFromVat) {
            // Non-exempt definitions sort before exempt ones, whatever their rate or sorting type.
            if (!exemptFromVat) -1 else 1
        } else {
            // typeForSorting outranks the rate, so an empty typeForSorting sorts before any
            // non-empty one.
            val typeCompare = compareValues(typeForSorting, other.typeForSorting)
            val vatCompare = value.compareTo(other.value)
            // With equal rates and compareTotals set, differing tax lists are ordered by their hash
            // codes, separating compound taxes from simple ones; equal lists give 0.
            if (typeCompare != 0) typeCompare else if (vatCompare != 0 || !compareTotals) vatCompare else if (allTaxes == other.allTaxes) 0 else compareValues(allTaxes.hashCode(), other.allTaxes.hashCode()) //compound taxes vs not
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // The exact class must match, so a subclass instance never equals a TaxDefinition.
            other == null || TaxDefinition::class.java != other.javaClass -> false
            else -> {
                other as TaxDefinition
                (Objects.equal(type, other.type)
                        && Objects.equal(typeForSorting, other.typeForSorting)
                        && compareTotals == other.compareTotals
                        && (!compareTotals || allTaxes == other.allTaxes)
                        && exemptFromVat == other.exemptFromVat
                        && Objects.equal(value, other.value))
            }
        }
    }

    override fun hashCode(): Int {
        // Mirrors equals: id is ignored, and allTaxes counts only when compareTotals is set, with
        // ZERO standing in otherwise.
        return Objects.hashCode(type, if (compareTotals) allTaxes else BigDecimal.ZERO, value, exemptFromVat, typeForSorting)
    }

    companion object {
        /**
         * Factory for creating TaxDefinitions from tax value.
         * The type is empty, the id is 0 and totals are not compared.
         * @param value Tax value, e.g. 9 for 9% tax, 0 for no tax.
         * @param exemptFromVat If true this TaxDefinition denotes an Non-VAT item. Example 0% tax rate
         */
        @JvmStatic
        @JvmOverloads
        fun of(value: BigDecimal, exemptFromVat: Boolean = false): TaxDefinition {
            // compareTotals is false, so allTaxes never affects ordering or equality for these.
            return TaxDefinition(value, simpleVatList(value), id = 0, compareTotals = false, exemptFromVat = exemptFromVat)
        }

        /**
         * Factory for creating TaxDefinitions from tax value.
         * The type is empty, the id is 0 and totals are not compared.
         * @param value Tax value, e.g. 9 for 9% tax, 0 for no tax.
         */
        @JvmStatic
        @JvmOverloads
        fun of(value: Long, exemptFromVat: Boolean = false): TaxDefinition {
            // Equality uses BigDecimal.equals, which checks scale: of(9) is not equal to of(9.0)
            // although compareTo returns 0.
            return of(BigDecimal.valueOf(value), exemptFromVat)
        }

        @JvmStatic
        fun simpleVatList(value: BigDecimal): List<Vat.OverviewItem> {
            // One item holding the rate as a double, e.g. 9 becomes 9.0.
            return listOf(Vat.OverviewItem(value.toDouble(), "", 0, false, ""))
        }
    }
}
