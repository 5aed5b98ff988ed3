/*
 * Converts PaymentBill between Gson trees and the model by routing through an org.json JSONObject.
 * deserialize turns the element into a JSONObject and passes it to the PaymentBill constructor,
 * while serialize hands the bill's toJSON output back to the context.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.model.PaymentBill
import org.json.JSONObject
import java.lang.reflect.Type

class PaymentBillAdapter : JsonSerializer<PaymentBill>, JsonDeserializer<PaymentBill> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PaymentBill? {
        // A null element yields a null bill, so the constructor is never given null.
        json ?: return null
        val jsonObj = context.deserialize<JSONObject>(json, JSONObject::class.java)
        return PaymentBill(jsonObj)
    }

    override fun serialize(
        src: PaymentBill?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(src?.toJSON())
}
