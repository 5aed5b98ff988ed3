package com.melbetix.storyouspay.contacts

/**
 * A custom token the backend issues for signing in to Firebase.
 */
data class TokenResponse(
    val token: String,
)
