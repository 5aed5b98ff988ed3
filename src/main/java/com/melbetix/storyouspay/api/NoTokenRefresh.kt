package com.melbetix.storyouspay.api

/**
 * Requests annotated with this annotation will not refresh the access token automatically. You can
 * use this to prevent the retrofit authenticator (see [JWTAuthenticator]) from refreshing the access
 * for any individual request.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class NoTokenRefresh
