/*
 * Common shape of the cash-flow operations, each with an id, an optional time, a person and a type
 * string matching one of the three constants.
 */
package com.melbetix.storyouspay.cashflow

import java.util.Date

sealed interface CashFlowOperation {
    val operationId: String
    val time: Date?

    @OperationType
    val type: String?
    val personId: String

    companion object {
        const val OPERATION_SHIFT = "shift"
        const val OPERATION_CLOSE = "close"
        const val OPERATION_SET_BALANCE = "setBalance"
    }
}
