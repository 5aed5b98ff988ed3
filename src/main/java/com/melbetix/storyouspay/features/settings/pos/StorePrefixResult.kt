/*
 * Outcome of storeOrderPrefix; callers can match both failure objects through Failure.
 */
package com.melbetix.storyouspay.features.settings.pos

sealed interface StorePrefixResult {
    object Success : StorePrefixResult

    sealed interface Failure : StorePrefixResult

    object FailedFormat : Failure

    object FailedPrefixBlank : Failure
}
