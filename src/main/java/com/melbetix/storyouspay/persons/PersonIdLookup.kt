package com.melbetix.storyouspay.persons

/**
 * Only personId, username and salt are required; each hash may be null.
 */
data class PersonIdLookup(
    val personId: String,
    val username: String,
    val salt: ByteArray,
    val loginHash: ByteArray?,
    val pinHash: ByteArray?,
    val cardHash: ByteArray?
)
