/*
 * Carries a single integer person count; no range check happens here.
 */
package com.melbetix.storyouspay.api.model

data class ChangePersonCountRequest(
    val personCount: Int
)
