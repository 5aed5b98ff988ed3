package com.melbetix.storyouspay.api

/**
 * The Authorization header value to send, with the kind of token it carries.
 */
interface AuthHeaderProvider {
    val auth: Pair<TokenType, String>
}
