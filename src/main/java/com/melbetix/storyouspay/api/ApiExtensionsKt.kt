/*
 * Converts an HTTP error's body to T through fromJson, returning null when there is no body or the
 * conversion throws, and logging the failure.
 */
package com.melbetix.storyouspay.api

import retrofit2.HttpException
import timber.log.Timber

inline fun <reified T> HttpException.parseErrorResponseBody(): T? = runCatching {
    response()?.errorBody()?.string()?.let { body -> body.fromJson<T>() }
}.fold(onSuccess = { it }, onFailure = {
    Timber.e("Failed to parse error response body to ${T::class.simpleName} - ${it.message}")
    null
})
