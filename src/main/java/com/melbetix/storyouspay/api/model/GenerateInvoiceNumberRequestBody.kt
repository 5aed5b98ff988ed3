/*
 * Bundles request id, place id and VAT date, all as plain strings.
 */
package com.melbetix.storyouspay.api.model

data class GenerateInvoiceNumberRequestBody(
    val requestId: String,
    val placeId: String,
    val vatDate: String
)
