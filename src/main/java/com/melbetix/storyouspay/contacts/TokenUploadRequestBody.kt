/*
 * Firestore document content: a token and its epoch-millisecond expiry.
 */
package com.melbetix.storyouspay.contacts

data class TokenUploadRequestBody(val token: String, val validUntil: Long)
