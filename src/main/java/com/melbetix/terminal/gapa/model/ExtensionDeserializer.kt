package com.melbetix.terminal.gapa.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ExtensionDeserializer : JsonDeserializer<Extension> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Extension? {
        // Reads the "extension" string and delegates to the mapped class; the JSON must be an
        // object with that field. An extension of another name is read as null.
        return typeMap[json.asJsonObject["extension"].asString]?.let { context.deserialize(json, it) }
    }

    companion object {
        // Maps the "extension" field value to the concrete class to deserialize into
        private val typeMap = HashMap<String, Class<*>>()

        /**
         * A new extension type needs an entry here too.
         */
        init {
            typeMap["ticketDCC"] = DCCExtension::class.java
            typeMap["ticketResult"] = TicketResultExtension::class.java
            typeMap["cardToken"] = CardTokenExtension::class.java
            typeMap["clessBrand"] = ContactlessBrandExtension::class.java
        }
    }
}
