/*
 * Maps PaymentItemList onto OrderingItemList for Gson. serialize copies the list's values into a
 * new OrderingItemList and writes that, while deserialize reads an OrderingItemList and refills a
 * fresh PaymentItemList from it.
 */
package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList
import java.lang.reflect.Type

/**
 * An adapter that reads json array of item objects into a PaymentItemList
 */
class PaymentItemListAdapter : JsonSerializer<PaymentItemList>, JsonDeserializer<PaymentItemList> {
    /**
     * The explicit OrderingItemList::class.java fixes the type Gson writes with, and a null list
     * reaches the context as null.
     */
    override fun serialize(
        list: PaymentItemList?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ) = context.serialize(list?.values?.toList()?.let { OrderingItemList(it) }, OrderingItemList::class.java)

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ) = context.deserialize<OrderingItemList>(json, OrderingItemList::class.java)?.map {
        // Every element must be a PaymentItem, because any other element throws ClassCastException
        // here; a null OrderingItemList makes the whole result null.
        it as PaymentItem
    }?.let { items -> PaymentItemList(false).apply { addAll(items) } }
}
