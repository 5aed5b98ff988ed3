/*
 * Print rule holding product ids whose matching items get removed from a list.
 */
package com.melbetix.storyouspay.api.model

class IgnoreInBillPrintRule (
    override val ruleId: String,
    override val type: String,
    val productIds: Set<String>
) : PrintRule {
    fun <T> filterProducts(products: List<T>, predicate: (T) -> String?): List<T> {
        // An empty set returns the input untouched, nulls included; otherwise nulls are dropped
        // too.
        return if (productIds.isNotEmpty())
            products.filterNotNull().filterNot { productIds.contains(predicate(it)) }
        else
            products
    }
}
