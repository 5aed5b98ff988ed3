package com.melbetix.daldenor.model.location

/**
 * Free-text description of the cash register location, sent as the Other location.
 */
data class FreeText(val value: String)
