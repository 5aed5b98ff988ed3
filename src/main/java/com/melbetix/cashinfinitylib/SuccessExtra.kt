package com.melbetix.cashinfinitylib

import java.math.BigDecimal

/**
 * Something the cashier must know about a payment that still succeeded.
 */
sealed interface SuccessExtra {
    /**
     * The machine could not give back all of the change; [amount] is what it still owes.
     */
    data class ChangeShortage(val amount: BigDecimal) : SuccessExtra
}
