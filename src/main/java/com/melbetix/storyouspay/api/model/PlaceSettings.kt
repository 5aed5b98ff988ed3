/*
 * Per-place settings: local server IP, service fee rate, persons-count requirement.
 */
package com.melbetix.storyouspay.api.model

data class PlaceSettings(val localServerIP : String, val serviceFeeRate: Double, val requireNumberOfPersons: Boolean)
