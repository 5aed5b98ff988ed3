/*
 * Converts a JSON response into an AdditionalResponse. It parses AdditionalData from a nested
 * additionalData object when one is present, and from the whole object otherwise. It then copies
 * the top-level message and errors strings onto that result.
 */
package com.melbetix.terminal.adyen

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AdditionalResponseDeserializer : JsonDeserializer<AdditionalResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AdditionalResponse {
        // Non-object JSON makes asJsonObject throw, so only object bodies can be deserialized.
        val jsonObject = json.asJsonObject
        val additionalData = gson.fromJson(
            if (jsonObject.has("additionalData"))
                jsonObject.getAsJsonObject("additionalData")
            else
                jsonObject, AdditionalData::class.java)            // some responses don't have field 'additionalData', others have
        json.asJsonObject.let { jo ->
            if (jo.has("message")) {                 // top-level message and errors are copied into AdditionalData
                // This runs after parsing, so a top-level message replaces any value the parse
                // already put in message.
                additionalData.message = jo.get("message").asString
            }
            if (jo.has("errors"))
                additionalData.errors = jo.get("errors").asString
        }
        return AdditionalResponse(additionalData)
    }
}
