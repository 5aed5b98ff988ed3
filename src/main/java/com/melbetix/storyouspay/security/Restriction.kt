/*
 * Scope restriction rebuilt from JSON, where any field may be absent.
 */
package com.melbetix.storyouspay.security

data class Restriction(
    val merchantId: String?,
    val allianceId: String?,
    val placeIds: List<String>?,
)
