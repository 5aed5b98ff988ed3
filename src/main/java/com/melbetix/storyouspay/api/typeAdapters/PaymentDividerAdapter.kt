/*
 * Bridges PaymentDivider and Gson through an org.json JSONObject. deserialize asks the context for
 * a JSONObject and passes it to the PaymentDivider constructor, while serialize feeds toJSON's
 * result back to the context, which gives JsonNull for a null divider.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import org.json.JSONObject
import java.lang.reflect.Type

class PaymentDividerAdapter : JsonSerializer<PaymentDivider>, JsonDeserializer<PaymentDivider> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PaymentDivider {
        // The anonymous TypeToken resolves to the plain JSONObject class, since JSONObject has no
        // type parameters.
        val jsonObj = context.deserialize<JSONObject>(json, object : TypeToken<JSONObject>() {}.type)
        return PaymentDivider(jsonObj)
    }

    override fun serialize(
        src: PaymentDivider?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(src?.toJSON())
}
