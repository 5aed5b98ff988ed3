/*
 * Holds one device's fixed configuration as parsed from JSON, plus values computed on each read.
 */
package com.melbetix.storyouspay.config

import com.melbetix.storyouspay.utils.MelbetixLocale
import java.util.Locale

data class FixedConfigDataSet(
    val merchantId: String,
    val placeId: String,
    val deviceId: String,
    val consumerKey: String,
    val consumerSecret: String,
    val username: String,
    val password: String,
    val language: String?,
    val name: String,
) {
    val locale: Locale?
        get() = language?.let { MelbetixLocale.byLanguage(it) }
    /**
     * Built on each read without URL encoding, so merchantId m1 and placeId p2 end the URL with
     * merchantId=m1&placeId=p2.
     */
    val featureFlaggingUrl: String
        get() = "https://api.paydesk.example/features?environment=production&merchantId=${merchantId}&placeId=$placeId"

    /**
     * Both flags are constants and do not depend on the JSON.
     */
    val disabledUpdate: Boolean
        get() = true
    val shouldForceTest: Boolean
        get() = false
}
