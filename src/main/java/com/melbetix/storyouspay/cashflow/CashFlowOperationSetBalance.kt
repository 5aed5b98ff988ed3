/*
 * An operation that sets the cash-desk balance, with the new amount, its difference from the last
 * close and a required note.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal
import java.util.Date

class CashFlowOperationSetBalance(
    override val operationId: String,
    override val time: Date,
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @OperationType
    override val type: String,
    override val personId: String,
    val balance: BigDecimal,
    val balanceDiffFromLastClose: BigDecimal,
    val note: String
): CashFlowOperation
