/*
 * One order or payment line: title, quantity with its measure, and price.
 */
package com.melbetix.httpserver.remoteterminal

import java.math.BigDecimal

data class CustomerDisplayItem(
        val title: String,
        val quantity: BigDecimal,
        val measure: String,
        val price: BigDecimal
)
