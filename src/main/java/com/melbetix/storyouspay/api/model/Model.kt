/*
 * Builds full image URLs by prefixing partial paths with the configured login endpoint.
 */
package com.melbetix.storyouspay.api.model

import android.content.Context
import com.melbetix.storyouspay.extensions.getSPCProvider

fun PersonImages.getFullUrlForLarge(context : Context) : String? {
    return getFullImageUrl(context, large)
}
private fun getFullImageUrl(context : Context, partUrl : String?) : String? {
    if(partUrl == null)
        return null
    // A failed settings lookup yields an empty base, returning the bare path.
    val loginEndpoint = kotlin.runCatching { context.getSPCProvider().connectionSettings.loginEndpoint }
    val baseUrl = loginEndpoint.getOrDefault("")
    return "${baseUrl}${partUrl}"
}
