/*
 * Converts PrintableCashClose to and from Gson elements via org.json. serialize writes the toJSON
 * output, and deserialize builds a PrintableCashClose from the JSONObject the context returns.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.print.PrintableCashClose
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Converts PrintableCashClose object to/from JSON
 */
class PrintableBillCloseAdapter : JsonSerializer<PrintableCashClose>, JsonDeserializer<PrintableCashClose> {
    override fun serialize(
        bill: PrintableCashClose?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(bill?.toJSON())

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PrintableCashClose? {
        // Unlike PrintableBillAdapter, this method does no key check and no string parsing. Any
        // non-null element becomes a PrintableCashClose, and null input returns null.
        return if (json != null) {
            val jsonObj = context.deserialize<JSONObject>(json, object : TypeToken<JSONObject>() {}.type)
            PrintableCashClose(jsonObj)
        }
        else null
    }
}
