/*
 * Payload pairing a person ID with a login card ID, both strings.
 */
package com.melbetix.storyouspay.api.model

data class ChangeCardIdRequest(
    val personId: String,
    val loginCardId: String
)
