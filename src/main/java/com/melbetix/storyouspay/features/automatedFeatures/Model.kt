/*
 * Lets Gson read and write AutomatedFeature polymorphically, choosing the concrete subtype from
 * the JSON "feature" field.
 */
package com.melbetix.storyouspay.features.automatedFeatures

import com.google.gson.GsonBuilder
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

fun GsonBuilder.registerAutomatedFeatureAdapterFactory(): GsonBuilder {
    // The true flag keeps the "feature" field in the JSON, and "skiResortLoyalty" is the only
    // subtype mapped here.
    registerTypeAdapterFactory(
        RuntimeTypeAdapterFactory.of(AutomatedFeature::class.java, "feature", true)
            .registerSubtype(SkiResortLoyaltyAutomatedFeature::class.java, "skiResortLoyalty")
    )
    return this
}
