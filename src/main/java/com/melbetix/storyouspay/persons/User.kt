package com.melbetix.storyouspay.persons

/**
 * Only personId and firstName are required; other fields may be null.
 */
data class User(
    val personId: String,
    val saltId: String?,
    val firstName: String,
    val lastName: String?,
    val username: String?,
    val loginPin: String?,
    val loginCardId: String?,
)
