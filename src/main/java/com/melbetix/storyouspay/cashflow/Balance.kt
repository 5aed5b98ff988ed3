package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

/**
 * Pairs the counted cash balance with an optional blind balance.
 */
data class Balance(
    /**
     * The total balance of the cash desk.
     */
    val cash: BigDecimal,
    /**
     * The blind balance of the cash desk, null when not available.
     */
    val blind: BigDecimal?
)
