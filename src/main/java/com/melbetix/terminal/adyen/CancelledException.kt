/*
 * Thrown on a terminal cancel; it carries the transaction ID when known.
 */
package com.melbetix.terminal.adyen

class CancelledException(val poiTransactionId: String? = null) : Throwable()
