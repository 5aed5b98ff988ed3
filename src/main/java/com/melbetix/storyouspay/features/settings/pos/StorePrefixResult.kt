package com.melbetix.storyouspay.features.settings.pos

interface StorePrefixResult {
    object Success : StorePrefixResult

    /**
     * Callers can match on Failure to handle both FailedFormat and FailedPrefixBlank at once.
     */
    interface Failure : StorePrefixResult

    object FailedFormat : Failure

    object FailedPrefixBlank : Failure
}
