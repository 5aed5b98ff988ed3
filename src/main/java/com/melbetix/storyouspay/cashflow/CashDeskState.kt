package com.melbetix.storyouspay.cashflow

import java.util.Date

/**
 * Model representing the state of the cash desk.
 */
interface CashDeskState {
    /**
     * Balance, both sales and the time are always present in a state.
     */
    val balance: Balance
    val salesAtCashDesk: Sales
    val salesAtPlace: Sales
    val time: Date
}
