/*
 * Converts cash-flow operations to and from JSON for Gson. Reading uses the object's "type" string
 * to pick the concrete subclass, and the context then builds it. Writing hands the object straight
 * back to the context.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.cashflow.CashFlowOperation
import com.melbetix.storyouspay.cashflow.CashFlowOperationClose
import com.melbetix.storyouspay.cashflow.CashFlowOperationSetBalance
import com.melbetix.storyouspay.cashflow.CashFlowOperationShift
import java.lang.reflect.Type

class CashFlowOperationAdapter : JsonSerializer<CashFlowOperation> , JsonDeserializer<CashFlowOperation> {
    override fun serialize(src: CashFlowOperation?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The context serializes the object by its runtime class, so each subclass writes its own
        // fields.
        return context!!.serialize(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CashFlowOperation? {
        val jsonObject = json?.asJsonObject
        // Example: {"type":"close"} becomes CashFlowOperationClose. A JSON null, a missing "type"
        // or any other string yields null instead of an exception.
        return when(jsonObject?.get("type")?.asString){
            "setBalance" -> context!!.deserialize(jsonObject,CashFlowOperationSetBalance::class.java)
            "close" -> context!!.deserialize(jsonObject,CashFlowOperationClose::class.java)
            "shift" -> context!!.deserialize(jsonObject,CashFlowOperationShift::class.java)
            else -> null
        }
    }
}
