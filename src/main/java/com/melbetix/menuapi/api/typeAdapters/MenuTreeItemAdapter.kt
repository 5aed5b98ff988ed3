/*
 * Lets Gson read polymorphic Item values. Each JSON object becomes a Category when it has a
 * categoryId key and a Product otherwise, by handing it back to the context with the concrete
 * class.
 */
package com.melbetix.menuapi.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.menuapi.model.Category
import com.melbetix.menuapi.model.Item
import com.melbetix.menuapi.model.Product
import java.lang.reflect.Type

class MenuTreeItemAdapter : JsonSerializer<Item?>, JsonDeserializer<Item> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): Item? {
        // asJsonObject throws for arrays and primitives. A null element leaves jsonObject null,
        // which falls through to the Product branch.
        val jsonObject = json?.asJsonObject
        // objects carrying a category id are categories, everything else is a product
        return if (jsonObject?.has("categoryId") == true) {
            // Delegating with the concrete class avoids recursion into this adapter, since it is
            // registered only for Item.
            context.deserialize<Category>(jsonObject, Category::class.java)
        } else {
            context.deserialize<Product>(jsonObject, Product::class.java)
        }
    }

    override fun serialize(src: Item?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // Serializes using the runtime class of src, so Category and Product fields are written
        // out.
        return context.serialize(src)
    }
}
