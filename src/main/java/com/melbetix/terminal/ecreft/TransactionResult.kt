/*
 * Holds a finished transaction's outcome; the generated equals and hashCode compare
 * paymentCardToken by array reference, not by content.
 */
package com.melbetix.terminal.ecreft

data class TransactionResult(
    val resultCode: Int,
    val paymentCardToken: ByteArray,
    val agent: String,
    val eftIdentifier: String,
    val transactionIdentifier: String,
    val paidAmount: Int,
    val cashbackAmountToPayout: Int,
    val paymentForm: String,
    val message: String
)
