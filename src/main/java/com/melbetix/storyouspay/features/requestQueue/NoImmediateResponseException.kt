/*
 * RequestQueueException holding an optional message and cause.
 */
package com.melbetix.storyouspay.features.requestQueue

class NoImmediateResponseException(
    override val message: String? = null,
    override val cause: Throwable? = null
)
    : RequestQueueException()
