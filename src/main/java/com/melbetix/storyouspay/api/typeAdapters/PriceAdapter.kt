/*
 * Converts Price to and from Gson elements through org.json. A non-null element is deserialized
 * into a JSONObject that the Price constructor reads, and serialize writes whatever Price.toJSON
 * returns.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.model.Price
import org.json.JSONObject
import java.lang.reflect.Type

class PriceAdapter : JsonSerializer<Price>, JsonDeserializer<Price> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Price? {
        // Null input short-circuits to a null Price.
        json ?: return null
        val jsonObj = context.deserialize<JSONObject>(json, JSONObject::class.java)
        return Price(jsonObj)
    }

    override fun serialize(
        src: Price?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(src?.toJSON())
}
