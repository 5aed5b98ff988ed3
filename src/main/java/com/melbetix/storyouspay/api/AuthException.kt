package com.melbetix.storyouspay.api

import java.io.IOException

/**
 * No token to authorize a request with. An IOException, so OkHttp hands it to the caller.
 */
class AuthException(message: String) : IOException(message)
