/*
 * Status plus url; status is null if absent or unrecognised.
 */
package com.melbetix.storyouspay.api.model

data class PosStatusResponse(val status: PosStatus?, val url: String)
