/*
 * Parses the JSON object under each given key into a PredefinedNote and appends it to the list.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.model.menu.PredefinedNote

import org.json.JSONObject

internal class PredefinedNoteAdder(private val list: MutableList<PredefinedNote>, private val jsonObject: JSONObject) : (String) -> Unit {

    override fun invoke(key: String) {
        // Throws JSONException when the key is absent or its value is not an object.
        val noteAsJson = jsonObject.getJSONObject(key)
        val note = noteAsJson.fromJson(PredefinedNote::class.java)
        list.add(note)
    }
}
