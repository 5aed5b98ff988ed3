/*
 * Holds configuration: required config id, consumer key, secret and two URLs, plus nullable
 * device, product, place and merchant ids.
 */
package com.melbetix.storyouspay.api.model

data class ConfigResponse(
    val configId: String,
    val deviceId: String?,
    val productId: String?,
    val consumerKey: String,
    val consumerSecret: String,
    val featuresUrl: String,
    val publicKeyUrl: String,
    val placeId: String?,
    val merchantId: String?
)
