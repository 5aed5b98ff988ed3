/*
 * Lets NewCurrency appear in JSON as a plain Currency. Reading parses the element as Currency and
 * wraps it; writing emits only the wrapped currency, so the wrapper adds no nesting level.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency
import java.lang.reflect.Type

class CurrencyAdapter : JsonSerializer<NewCurrency>, JsonDeserializer<NewCurrency>  {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): NewCurrency? {
        // A null element gives a null NewCurrency rather than a wrapper around null.
        return if (json != null) NewCurrency(context.deserialize(json, Currency::class.java)) else null
    }

    override fun serialize(
        src: NewCurrency?,
        typeOfSrc: Type?,
        context: JsonSerializationContext,
    ): JsonElement {
        // A null source serializes a null currency, which the context turns into JSON null.
        return context.serialize(src?.currency)
    }
}
