/*
 * Builds the Retrofit client for MenuApi. Every response body is parsed by a Gson instance whose
 * Item adapter picks Category or Product for each menu node.
 */
package com.melbetix.menuapi.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melbetix.menuapi.api.typeAdapters.MenuTreeItemAdapter
import com.melbetix.menuapi.model.Item
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiBuilder {

    @JvmStatic
    fun build(url: String): MenuApi {
        // Retrofit's baseUrl throws if the string is not a valid URL.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .baseUrl(url)
            .build()
            .create(MenuApi::class.java)
    }

    /**
     * The adapter is registered for Item::class.java exactly, so it applies only where a value is
     * declared as Item, not as Category or Product.
     */
    @JvmStatic
    fun createGson(): Gson = GsonBuilder().registerTypeAdapter(Item::class.java, MenuTreeItemAdapter()).create()
}
