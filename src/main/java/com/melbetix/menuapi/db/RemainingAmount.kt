package com.melbetix.menuapi.db

/**
 * Inserted with REPLACE on conflict; amount is later shifted by modifyRemainingAmounts.
 */
open class RemainingAmount(
    val productId: String,
    val amount: Double
)
