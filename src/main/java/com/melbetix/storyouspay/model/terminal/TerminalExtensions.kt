/*
 * Converts whole-cent counts to BigDecimal amounts, so 1234 becomes 12.34.
 */
package com.melbetix.storyouspay.model.terminal

import java.math.BigDecimal

private const val CENT_DECIMAL = 2

fun Int.fromCentValue() = BigDecimal(this).movePointLeft(CENT_DECIMAL)

fun Long.fromCentValue() = BigDecimal(this).movePointLeft(CENT_DECIMAL)
