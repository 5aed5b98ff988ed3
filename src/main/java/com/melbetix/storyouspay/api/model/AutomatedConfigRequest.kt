/*
 * Payload with serial number, optional device brand and a subscription-acceptance flag.
 */
package com.melbetix.storyouspay.api.model

data class AutomatedConfigRequest(
    val deviceBrand: String?,
    val serialNumber: String,
    val acceptSubscription: Boolean
)
