/*
 * Response holding a single integer ok field.
 */
package com.melbetix.storyouspay.api.model

data class SendLogResponse(val ok: Int)
