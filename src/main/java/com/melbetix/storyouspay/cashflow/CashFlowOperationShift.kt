/*
 * An operation recording an amount with a required note and an optional category; unlike the
 * interface, its time is never null.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal
import java.util.Date

class CashFlowOperationShift(
    override val operationId: String,
    override val time: Date,
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @OperationType
    override val type: String,
    override val personId: String,
    val amount: BigDecimal,
    val note: String,
    val category: Category?
): CashFlowOperation
