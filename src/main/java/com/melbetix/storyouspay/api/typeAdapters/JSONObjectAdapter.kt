/*
 * Bridges org.json JSONObject values into Gson. Reading re-parses the element's JSON text with the
 * JSONObject string constructor. Writing reflects on the private "nameValuePairs" map and lets the
 * context serialize that map as an ordinary object.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONObject
import java.lang.reflect.Type

class JSONObjectAdapter : JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): JSONObject? {
        return if (json != null) {
            // If the element is not a JSON object, the JSONObject constructor throws
            // JSONException.
            JSONObject(json.toString())
        } else {
            null
        }
    }

    override fun serialize(src: JSONObject?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        val result = src?.let {
            // getDeclaredField throws NoSuchFieldException when the runtime JSONObject has no
            // field of this name.
            val field  = JSONObject::class.java.getDeclaredField("nameValuePairs")
            field.isAccessible = true
            field.get(it)
        }
        // A null source arrives here as null and becomes JSON null.
        return context.serialize(result)
    }
}
