/*
 * Reset result holding a bill prefix and bill state.
 */
package com.melbetix.storyouspay.api.model

data class ResetBillIdResponse(val billPrefix: String, val billState: String)
