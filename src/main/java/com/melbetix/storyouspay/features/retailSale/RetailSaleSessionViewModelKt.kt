/*
 * Provides quantity arithmetic on the basket map. plus adds a quantity onto an equal key, and
 * minus lowers it and drops the key once it is zero or below.
 */
package com.melbetix.storyouspay.features.retailSale

import java.math.BigDecimal
import kotlin.collections.plus as plusEntry

internal operator fun Map<SessionItem, BigDecimal>.plus(newItem: Pair<SessionItem, BigDecimal>): Map<SessionItem, BigDecimal> {
    val (item, newQuantity) = newItem
    val oldQuantity = this.entries.find { (sessionItem, _) -> sessionItem == item }?.value ?: BigDecimal.ZERO
    // plusEntry is the aliased standard-library plus, which replaces the entry for an equal key
    // instead of calling this operator again.
    return this.plusEntry(item to oldQuantity + newQuantity)
}

internal operator fun Map<SessionItem, BigDecimal>.minus(newItem: Pair<SessionItem, BigDecimal>): Map<SessionItem, BigDecimal> {
    val (item, newQuantity) = newItem
    val oldQuantity = this.entries.find { (sessionItem, _) -> sessionItem == item }?.value ?: BigDecimal.ZERO
    val updatedQuantity = oldQuantity - newQuantity
    return if (updatedQuantity > BigDecimal.ZERO) {
        this.plusEntry(item to updatedQuantity)
    } else {
        this.minus(item)
    }
}
