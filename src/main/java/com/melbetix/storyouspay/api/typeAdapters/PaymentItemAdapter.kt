/*
 * Converts PaymentItem to and from Gson elements by way of org.json. serialize hands the item's
 * toJSON output to the context, and deserialize rebuilds an item from the JSONObject the context
 * produces.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Converts PaymentItem to JSON and back
 */
class PaymentItemAdapter : JsonSerializer<PaymentItem>, JsonDeserializer<PaymentItem> {
    override fun serialize(
        src: PaymentItem?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(src?.toJSON())

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PaymentItem {
        // Whatever Gson has registered for JSONObject decides how the element becomes a
        // JSONObject; this method only forwards the result to PaymentItem's constructor.
        val jsonObj = context.deserialize<JSONObject>(json, object : TypeToken<JSONObject>() {}.type)
        return PaymentItem(jsonObj)
    }
}
