/*
 * Picks the concrete OrderedItem subtype when Gson reads JSON. An object with a "rank" key becomes
 * a PaymentDivider, and any other object becomes a PaymentItem. Serializing hands the value
 * straight back to the Gson context.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import java.lang.reflect.Type

class OrderedItemAdapter: JsonSerializer<OrderedItem>, JsonDeserializer<OrderedItem> {

    /**
     * Only JSON objects produce an item, so arrays, primitives and JSON null all come back as
     * null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): OrderedItem? {
        return if (json.isJsonObject) json.asJsonObject?.let { mObject ->
            //objects with "rank" are dividers, the rest are payment items
            if (mObject.has("rank")) {
                context.deserialize<PaymentDivider>(mObject, PaymentDivider::class.java)
            } else {
                context.deserialize<PaymentItem>(mObject, PaymentItem::class.java)
            }
        } else null
    }

    override fun serialize(src: OrderedItem?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // No type is passed, so the context serializes the value by its runtime class.
        return context.serialize(src)
    }
}
