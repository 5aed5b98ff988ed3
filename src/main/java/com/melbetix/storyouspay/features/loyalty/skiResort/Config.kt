package com.melbetix.storyouspay.features.loyalty.skiResort

/** Data class for user config. */
data class Config(
    val user: String,
    val pass: String
)
