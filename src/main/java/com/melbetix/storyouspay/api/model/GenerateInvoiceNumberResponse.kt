/*
 * Wraps the single generated number, kept as a string, not numeric.
 */
package com.melbetix.storyouspay.api.model

data class GenerateInvoiceNumberResponse(
    val number: String
)
