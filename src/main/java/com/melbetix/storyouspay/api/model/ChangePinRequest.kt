/*
 * Pairs a person id with a login PIN string; neither may be null.
 */
package com.melbetix.storyouspay.api.model

data class ChangePinRequest(
    val personId: String,
    val loginPin: String
)
