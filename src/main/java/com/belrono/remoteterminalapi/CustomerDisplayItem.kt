/*
 * Describes one line for a customer display: a title, a decimal quantity with its measure, and a
 * decimal price.
 */
package com.belrono.remoteterminalapi

import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
data class CustomerDisplayItem(
    val title: String,
    @Serializable(with = BigDecimalSerializer::class)
    val quantity: BigDecimal,
    val measure: String,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal,
)
