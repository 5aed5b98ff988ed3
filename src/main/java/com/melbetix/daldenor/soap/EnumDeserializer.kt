/*
 * Gson deserializer that reads a JSON value as a string and maps it to T through the supplied
 * fromJson function.
 */
package com.melbetix.daldenor.soap

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class EnumDeserializer<T>(
        private val gson: Gson,
        private val fromJson: (String) -> T
) : JsonDeserializer<T> {

    /**
     * If Gson cannot read the value as a string, the result is null rather than an exception.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? =
            runCatching { gson.fromJson(json, String::class.java) }.getOrNull()
                    ?.let { fromJson(it) }
}
