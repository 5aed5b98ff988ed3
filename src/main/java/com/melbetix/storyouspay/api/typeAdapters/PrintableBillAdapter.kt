/*
 * Deserializes bill JSON into PrintableBill or its PrintableCashClose subtype by inspecting the
 * object's keys, and serializes either one through toJSON. The element may be a JSON object or a
 * string holding JSON text.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableCashClose
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Adapter to serialize [PrintableBill] and deserialize it into either [PrintableBill]
 * or [PrintableCashClose] object
 */
class PrintableBillAdapter : JsonSerializer<PrintableBill>, JsonDeserializer<PrintableBill> {
    override fun serialize(
        bill: PrintableBill?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(bill?.toJSON())

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PrintableBill? {
        if (json != null) {
            // A primitive is parsed as JSON text by JSONObject(String), which throws JSONException
            // if the text is not an object. Other elements are converted by the context, and the
            // !! throws if that conversion yields null.
            val jsonObj = if (json.isJsonPrimitive) JSONObject(json.asString)
                else context.deserialize<JSONObject>(json, object : TypeToken<JSONObject>() {}.type)!!

            // One matching key is enough. {"atPlace": …} gives a PrintableCashClose, while an
            // object with none of these keys gives a plain PrintableBill.
            return if (jsonObj.keys().asSequence().any { it in closeBillFields })
                PrintableCashClose(jsonObj)
                else
                PrintableBill(jsonObj)
        }
        return null
    }
    companion object {
        /**
         * Only membership is tested, so the order of these keys has no effect.
         */
        val closeBillFields = listOf(
            "atCashDesk",
            "atCashDeskByPaymentMethod",
            "atCashDeskDiscounts",
            "atPlace",
            "atPlaceByPaymentMethod",
            "atPlaceByProducts",
            "atPlaceByWaiters",
            "atPlaceDiscounts",
        )
    }
}
