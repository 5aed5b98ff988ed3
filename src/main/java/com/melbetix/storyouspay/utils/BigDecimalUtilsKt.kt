/*
 * Returns the BigDecimal negated when condition is true, otherwise unchanged.
 */
@file:JvmName("BigDecimalUtilsKt")

package com.melbetix.storyouspay.utils

import java.math.BigDecimal

fun BigDecimal.negateIf(condition: Boolean): BigDecimal {
    return when (condition) {
        true -> negate()
        else -> this
    }
}
