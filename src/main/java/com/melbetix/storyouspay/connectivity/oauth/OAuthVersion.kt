package com.melbetix.storyouspay.connectivity.oauth

/**
 * Authorization scheme of a connection request ("oauthVersion" parameter).
 */
enum class OAuthVersion {
    OAUTH_20
}
