/*
 * A cash-desk closing that is both an operation and a cash-desk state, carrying sales, balance, an
 * optional lastClose and a note that can be changed.
 */
package com.melbetix.storyouspay.cashflow

import java.util.Date

class CashFlowOperationClose(
    override val operationId: String,
    override val time: Date,
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @OperationType
    override val type: String,
    override val personId: String,
    override val salesAtPlace: Sales,
    override val salesAtCashDesk: Sales,
    override val balance: Balance,
    val lastClose: String?,
    var note: String?
): CashFlowOperation, CashDeskState
