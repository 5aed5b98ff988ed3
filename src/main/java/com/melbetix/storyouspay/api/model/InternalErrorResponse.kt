/*
 * Error message and code; ok defaults to 0, and Java gets overloaded constructors.
 */
package com.melbetix.storyouspay.api.model

data class InternalErrorResponse @JvmOverloads constructor(
    val error: String,
    val code: Int,
    val ok: Int = 0
)
