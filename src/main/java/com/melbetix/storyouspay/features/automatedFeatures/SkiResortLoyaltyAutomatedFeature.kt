/*
 * Concrete automated feature that carries ski resort loyalty credentials; Gson chooses it when
 * feature is "skiResortLoyalty".
 */
package com.melbetix.storyouspay.features.automatedFeatures

data class SkiResortLoyaltyAutomatedFeature(
    override val feature: String,
    override val merchantId: String,
    override val placeId: String,
    override val enabled: Boolean,
    override val title: String,
    override val settings: SkiResortLoyaltyConfig
) : AutomatedFeature<SkiResortLoyaltyConfig>
