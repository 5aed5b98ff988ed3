package com.melbetix.terminal.adyen

/**
 * Wraps [AdditionalData] parsed from an Adyen terminal response.
 */
data class AdditionalResponse(val additionalData: AdditionalData)
