package com.melbetix.storyouspay.cashflow

import java.util.Date

/**
 * Preview of the state of the cash desk.
 */
class CashDeskPreview(
    override val balance: Balance,
    override val salesAtPlace: Sales,
    override val salesAtCashDesk: Sales,
    override val time: Date
) : CashDeskState
