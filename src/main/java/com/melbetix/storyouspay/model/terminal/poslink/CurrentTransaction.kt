/*
 * Pairs a transaction id with a request id; PoslinkStorage persists one such pair at a time.
 */
package com.melbetix.storyouspay.model.terminal.poslink

data class CurrentTransaction(val transactionId: String, val requestId: String)
