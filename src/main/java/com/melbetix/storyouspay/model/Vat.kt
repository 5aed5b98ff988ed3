package com.melbetix.storyouspay.model

import com.melbetix.storyouspay.print.TaxDefinition
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

import java.io.Serializable
import java.util.Date

/**
 * Represents a VAT tax.
 *
 * The VAT object has a value and a name.
 *
 * ex. **value**
 * ```plain@
 * 17
 * ```
 * **name**
 * ```plain@
 * SVB 17%
 * ```
 */
data class Vat @JvmOverloads constructor(
    val id: Int?,
    /** Value of the VAT in %.
     *
     * ```plain@
     * 17
     * ```
     */
    val value: Double,
    /**
     * Name of the VAT tax.
     *
     * ```plain@
     * SVB 17%
     * ```
     */
    val name: String,
    /**
     * true if the VAT tax is exempt from VAT.
     */
    val exemptFromVat: Boolean = false,
    /**
     * Custom type used for sorting.
     */
    val typeForSorting: String? = null,
    /**
     * Date from when the VAT is valid.
     */
    val validFrom: Date? = null,
    /**
     * Date until when the VAT is valid.
     */
    val validTill: Date? = null,
) : Comparable<Vat>, Serializable {
    @Suppress("unused")
    val prefix: String get() = name.split(" ")[0]

    /**
     * true if the VAT tax is valid.
     * @see validFrom
     * @see validTill
     */
    val isValid: Boolean
        get() {
            val currentDate = TimestampUtilWrapper.getDate()
            // Requires an id. validFrom is inclusive and validTill is exclusive, and a null bound
            // leaves that side open.
            return id != null && (
                    validFrom?.let { it <= currentDate } ?: true
                    ) && (
                    validTill?.let { it > currentDate } ?: true
                    )
        }

    override fun toString(): String = name

    override fun equals(other: Any?): Boolean {
        // Two Vats with ids are equal when the ids match. Two Vats without ids are equal when
        // their values match.
        return other is Vat && (if (id == null && other.id == null) value == other.value else id == other.id)
    }

    override fun hashCode(): Int {
        return (id ?: 0) + (typeForSorting?.hashCode() ?: 0) + value.hashCode()
    }

    override fun compareTo(other: Vat): Int {
        val valuesComparison = compareValues(value, other.value)
        val typesComparison =
            compareValues(typeForSorting, other.typeForSorting)
        // Higher rates sort first, then typeForSorting in descending order, then id in ascending
        // order.
        return if (valuesComparison != 0) -valuesComparison
        else if (typesComparison != 0) -typesComparison
        else compareValues(id, other.id)
    }

    companion object {
        /**
         * Matches "TYPE rate%" parts joined by " + ". For example, "SVB 17% + AB 8,5%" yields
         * (SVB, 17) and (AB, 8,5). A type is 1 to 15 capital letters. A rate has 1 or 2 whole
         * digits and up to 5 decimals after '.' or ','. Each part must start the name or follow "
         * + ", and must end the name or precede " + ".
         */
        private val allValuesRegex = Regex("(?:^|(?<= \\+ ))([A-Z]{1,15}) ([0-9]{1,2}(?:[.,][0-9]{1,5})?)%(?:(?= \\+ )|\$)")

        /**
         * Has no id, so isValid is false and it equals any other id-less Vat with value 0.0.
         */
        @JvmField
        val NULL = Vat(null, 0.00, "")
    }

    data class OverviewItem(
        val rate: Double,
        val type: String,
        val id: Int,
        val exemptFromVat: Boolean = false,
        val typeForSorting: String,
    ) : Comparable<OverviewItem> {
        /**
         * Sorts by type, then non-exempt before exempt, then typeForSorting, then rate ascending.
         */
        override fun compareTo(other: OverviewItem): Int {
            val valueComparison = type.compareTo(other.type)
            if (valueComparison != 0) return valueComparison
            if (exemptFromVat != other.exemptFromVat) return if (exemptFromVat) 1 else -1
            if (typeForSorting != other.typeForSorting) {
                return typeForSorting.compareTo(other.typeForSorting)
            }
            return rate.compareTo(other.rate)
        }

        companion object {
            @JvmStatic
            fun fromTaxDefinition(definition: TaxDefinition): OverviewItem {
                return OverviewItem(
                    definition.value.toDouble(),
                    definition.type,
                    definition.id,
                    definition.exemptFromVat,
                    definition.typeForSorting
                )
            }
        }
    }

    /**
     * Extracts VAT rates and their prefixes from the tax name, ex. "SVB 17%" gives rate 17 with type "SVB".
     * Falls back to a single item with [value] when the name contains no rate.
     *
     * @return NonNull list of [OverviewItem]
     */
    fun getAllValues(): List<OverviewItem> {
        // The exempt and typeForSorting cases skip name parsing and use an empty type. A null id
        // becomes 0.
        return if (exemptFromVat) {
            listOf(OverviewItem(value, "", id ?: 0, true, ""))
        } else if (typeForSorting?.isNotEmpty() == true) {
            listOf(OverviewItem(value, "", id ?: 0, false, typeForSorting))
        } else {
            allValuesRegex.findAll(name)
                .map { OverviewItem(it.groups[2]?.value?.replace(',', '.')?.toDouble() ?: 0.0, it.groups[1]?.value.orEmpty(), id ?: 0, false, "") }
                .toList()
                .takeIf { it.isNotEmpty() }
                ?: listOf(OverviewItem(value, "", id ?: 0, false, ""))
        }
    }
}
