/*
 * Wraps one BigDecimal price; PlaceValues maps string keys to these levels.
 */
package com.melbetix.menuapi.model

import java.math.BigDecimal

data class PriceLevel(
    val price: BigDecimal
)
