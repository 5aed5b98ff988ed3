/*
 * Builds a PersonAuth from a JSON object for Gson, or null when either token is missing.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melbetix.storyouspay.api.model.PersonAuth
import java.lang.reflect.Type

class PersonAuthAdapter : JsonDeserializer<PersonAuth> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PersonAuth? {
        val jsonObj = json.asJsonObject
        // For example, a body holding only "accessToken" fails this check, so null is returned.
        return jsonObj
            .takeIf { it.has("accessToken") && it.has("refreshToken") }
            ?.let {
                PersonAuth(
                    it.get("accessToken").asString,
                    it.get("refreshToken").asString,
                    it.get("salt_id_access_token")?.takeUnless { el -> el.isJsonNull }?.asString
                )
            }
    }
}
