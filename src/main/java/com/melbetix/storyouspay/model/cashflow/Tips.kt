/*
 * A mutable map of tip amounts by key, also readable as Price values through a map built anew on
 * each read.
 */
package com.melbetix.storyouspay.model.cashflow

import com.melbetix.storyouspay.model.Price

import java.math.BigDecimal

class Tips(values : MutableMap<String, BigDecimal> = mutableMapOf()) : MutableMap<String, BigDecimal> by values {
    val priceMap: Map<String, Price>
        get() = this.mapValues { (_, v) -> Price(v) }
}
