/*
 * Products listed for one window from since to till; Gson parses both dates with its default Date
 * handling.
 */
package com.melbetix.menuapi.api

import com.melbetix.menuapi.model.Product
import java.util.Date

data class TimedProducts(
    val since: Date,
    val till: Date,
    val items: List<Product>
)
