/*
 * Common shape of a feature set per merchant and place, where only the settings type T varies.
 */
package com.melbetix.storyouspay.features.automatedFeatures

interface AutomatedFeature<out T> {
    val feature: String
    val merchantId: String
    val placeId: String
    val enabled: Boolean
    val title: String
    val settings: T
}
