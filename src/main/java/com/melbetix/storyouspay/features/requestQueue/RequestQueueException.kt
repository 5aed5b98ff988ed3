/*
 * Base throwable for request queue failures, carrying an optional message and cause.
 */
package com.melbetix.storyouspay.features.requestQueue

open class RequestQueueException(override val message: String? = null, override val cause: Throwable? = null) : Throwable()
