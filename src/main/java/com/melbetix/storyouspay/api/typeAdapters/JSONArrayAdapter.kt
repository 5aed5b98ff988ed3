/*
 * Bridges org.json JSONArray values into Gson. Reading re-parses the element's JSON text with the
 * JSONArray string constructor. Writing reads the array's private "values" field by reflection and
 * lets the context serialize that backing collection.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONArray
import java.lang.reflect.Type

class JSONArrayAdapter : JsonSerializer<JSONArray>, JsonDeserializer<JSONArray> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): JSONArray? {
        return if (json != null) {
            // If the element is not a JSON array, the JSONArray constructor throws JSONException.
            JSONArray(json.toString())
        } else {
            null
        }
    }

    override fun serialize(src: JSONArray?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        val result = src?.let {
            // getDeclaredField throws NoSuchFieldException when the runtime JSONArray has no field
            // of this name.
            val field  = JSONArray::class.java.getDeclaredField("values")
            field.isAccessible = true
            field.get(it)
        }
        // A null source arrives here as null and becomes JSON null.
        return context.serialize(result)
    }
}
