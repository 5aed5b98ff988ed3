/*
 * Chooses a concrete PrintRule class from the object's "type" string and lets Gson fill that
 * class. Writing is delegated to the context.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.api.model.DeskSectionPrintRule
import com.melbetix.storyouspay.api.model.IgnoreInBillPrintRule
import com.melbetix.storyouspay.api.model.PrintRule
import java.lang.reflect.Type

/**
 * Maps json rule object into matching rule class based on its type.
 */
class PrintRuleAdapter : JsonSerializer<PrintRule?>, JsonDeserializer<PrintRule?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): PrintRule? {
        val jsonObj = json?.asJsonObject
        val type = jsonObj?.get("type")?.asString
        // Only "byDeskSection" and "ignoreInBill" are recognized. A missing "type", any other
        // value or a null element leaves rule null, so such rules come back as null.
        var rule: PrintRule? = null
        if (type == "byDeskSection") {
            // Passing the concrete class rather than PrintRule makes Gson map the same object with
            // DeskSectionPrintRule's own fields.
            rule = context!!.deserialize<PrintRule>(jsonObj, DeskSectionPrintRule::class.java)
        }
        else if (type == "ignoreInBill") {
            rule = context!!.deserialize<PrintRule>(jsonObj, IgnoreInBillPrintRule::class.java)
        }
        return rule
    }

    /**
     * context.serialize(src) takes its type from src's runtime class, not from PrintRule.
     */
    override fun serialize(
        src: PrintRule?,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ) = context!!.serialize(src)
}
