/*
 * User and password pair returned as the ski resort loyalty feature's settings.
 */
package com.melbetix.storyouspay.features.automatedFeatures

data class SkiResortLoyaltyConfig(
    val user: String,
    val password: String
)
