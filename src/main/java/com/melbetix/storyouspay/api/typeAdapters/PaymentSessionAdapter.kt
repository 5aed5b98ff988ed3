/*
 * PaymentSession goes through org.json in both directions. deserialize asks the context for a
 * JSONObject and builds a PaymentSession from it, and serialize gives the context the session's
 * toJSON output.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Converts PaymentSession object to/from JSON
 */
class PaymentSessionAdapter : JsonSerializer<PaymentSession>, JsonDeserializer<PaymentSession> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PaymentSession? {
        // A null element returns null before the context is asked for anything, so
        // PaymentSession's constructor never receives a null object.
        json ?: return null
        val jsonObj = context.deserialize<JSONObject>(json, object : TypeToken<JSONObject>() {}.type)
        return PaymentSession(jsonObj)
    }

    override fun serialize(
        src: PaymentSession?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(src?.toJSON())
}
