package com.melbetix.storyouspay.print.billViews.bitmap

import com.melbetix.storyouspay.cashflow.CategorySales
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.cashflow.SalesBreakdown

data class CashFlowLine(
    @JvmField val name: String,
    @JvmField val value: String,
    @JvmField val isBold: Boolean,
) {

    companion object {
        /**
         * Keys match these placeholders exactly, with case and asterisks included.
         */
        const val TOTAL_PLACEHOLDER = "*total*"
        const val DISCOUNT_PLACEHOLDER = "*discount*"

        @JvmStatic
        fun isTotalLine(key: String) = TOTAL_PLACEHOLDER == key
    }
}

/**
 * One line per element, built by [toLine]; the list can be extended by the caller.
 */
fun <T> Iterable<T>.toCashFlowLines(toLine: (T) -> CashFlowLine): MutableList<CashFlowLine> =
    mapTo(mutableListOf(), toLine)

/**
 * Sales breakdown: name and formatted amount per line.
 */
fun List<@JvmWildcard SalesBreakdown>.toCashFlowLines(): MutableList<CashFlowLine> =
    toCashFlowLines { CashFlowLine(it.name, Price(it.amount).formattedPrice(), false) }

/**
 * Per currency (key) its formatted amount (value).
 */
fun Map<String, String>.toCashFlowLines(): MutableList<CashFlowLine> =
    entries.toCashFlowLines { CashFlowLine(it.key, it.value, false) }

/**
 * Each category as a bold line with its total, followed by its products as "amount measure name"
 * with their totals.
 */
fun List<@JvmWildcard CategorySales>.toCashFlowLinesProducts(): MutableList<CashFlowLine> =
    flatMapTo(mutableListOf()) { category ->
        listOf(CashFlowLine(category.name, Price(category.totalPriceWithVat).formattedPrice(), true)) +
                category.products.map { product ->
                    CashFlowLine(
                        "${product.amount.stripTrailingZeros().toPlainString()} ${product.measure} ${product.name}".trim(),
                        Price(product.totalPriceWithVat).formattedPrice(),
                        false
                    )
                }
    }

/**
 * Lines with no name or no value are not printed.
 */
fun List<CashFlowLine>.filterEmpty(): List<CashFlowLine> =
    filter { it.name.isNotBlank() && it.value.isNotBlank() }

fun List<CashFlowLine>.translateNames(translate: (String) -> String?): List<CashFlowLine> =
    map { it.copy(name = translate(it.name) ?: it.name) }
