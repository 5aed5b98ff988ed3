/*
 * Maps untagged fiscal configuration JSON onto FiscalConfig, which wraps one of two configuration
 * types. Deserialization detects the type from the marker key the object holds. Serialization
 * writes only the wrapped data, with no wrapper object around it.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.zentadex.ZentadexConfig
import com.melbetix.storyouspay.features.daldenor.DaldeNorConfig
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import java.lang.reflect.Type

class FiscalConfigAdapter :  JsonSerializer<FiscalConfig> , JsonDeserializer<FiscalConfig> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): FiscalConfig? {
        return when(json?.asJsonObject) {
            // A JSON null yields null. A non-object element makes asJsonObject throw before this
            // branch is reached.
            null -> null
            else -> when {
                // The variant is chosen by marker key. "identificationData" is tested first, so an
                // object with both keys becomes DaldeNorConfig.
                json.asJsonObject.has("identificationData") -> FiscalConfig(context.deserialize(json.asJsonObject, DaldeNorConfig::class.java))
                // An object with neither marker key falls through to null rather than failing.
                json.asJsonObject.has("isTesting") -> FiscalConfig(context.deserialize(json.asJsonObject, ZentadexConfig::class.java))
                else -> null
            }
        }
    }

    override fun serialize(src: FiscalConfig?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Only data is written, so the wrapper class never shows up in the JSON.
        return context.serialize(src?.data)
    }
}
