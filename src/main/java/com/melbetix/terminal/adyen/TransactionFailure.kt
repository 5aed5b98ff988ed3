/*
 * Requires an ErrorCondition; poiTransactionId defaults to null, and message is also passed to
 * Throwable.
 */
package com.melbetix.terminal.adyen

class TransactionFailure(val poiTransactionId: String? = null, val errorCondition: ErrorCondition, override val message: String?) : Throwable(message)
