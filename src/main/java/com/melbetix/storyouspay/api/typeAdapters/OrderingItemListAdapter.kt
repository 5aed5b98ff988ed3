package com.melbetix.storyouspay.api.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.menu.MenuSet
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList
import java.lang.reflect.Type
import java.math.BigDecimal

class OrderingItemListAdapter: JsonSerializer<OrderingItemList>, JsonDeserializer<OrderingItemList> {

    override fun serialize(list: OrderingItemList?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // Flattens the list: a PaymentItem contributes its inner items and every other entry is
        // written as is. A null list writes null.
        val orderedItems = list?.fold(ArrayList<OrderedItem>()) { acc, item ->
            //when paymentItem in ordering - extract all items as orderedItems to the resulting list
            acc.addAll(if (item is PaymentItem) item.items else listOf(item))
            acc
        }
        return context.serialize(orderedItems, object : TypeToken<List<OrderedItem>>() {}.type)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): OrderingItemList {
        val orderedList = context.deserialize<List<OrderedItem>>(json, object : TypeToken<List<OrderedItem>>() {}.type)
        // Runs of consecutive PaymentItems are grouped and every other item gets its own group.
        // For example, [D, A, B, D2, C] becomes [[D], [A, B], [D2], [C]].
        val groupedOrderedList = orderedList.fold(ArrayList<MutableList<OrderedItem>>()) { acc, item ->
            if(item is PaymentItem){
                //List of OrderedItems can have list of paymentItems at the end - group these to sublist.
                //Sublist of paymentItems is potential group of splitted items to be joined
                val accLast = acc.lastOrNull()?.takeIf { it.firstOrNull() is PaymentItem }
                if(accLast != null){
                    accLast.add(item.clone())
                } else {
                    acc.add(mutableListOf(item.clone()))
                }
            } else {
                acc.add(mutableListOf(item.clone()))
            }
            acc
        }.fold(ArrayList<OrderedItem>()){ acc, list ->
            val splitItems = list.filterIsInstance<PaymentItem>().takeIf { it.isNotEmpty() }
            // Runs of PaymentItems are rejoined and any other group keeps its single item.
            val joinedItems = splitItems?.let{ joinRelevantItems(it) } ?: listOf(list.first())
            acc.addAll(joinedItems)
            acc
        }
        return OrderingItemList(groupedOrderedList)
    }

    private fun joinRelevantItems(splitItems: List<PaymentItem>): List<PaymentItem> {

        val menuSetItems = splitItems.filter { it.menuSet != null }
        val mainItems = splitItems.filter { it.isAdditionMain }
        val additionItems = splitItems.filter { it.isAddition }
        // Items that are not menu-set items, main items or additions.
        val otherItems = splitItems - menuSetItems.toSet() - mainItems.toSet() - additionItems.toSet()

        //MenuSet items
        //join menu paymentItems with same menuSet.instanceID and same state
        val menuSetItemsGrouped = menuSetItems.groupBy {
            "${it.menuSet!!.instanceId}-${it.state}"
        }

        //=== join addition items to main OrderedItems ===
        //compute a Map<MainItem, List<AdditionItem>> with same state
        val additionItemsGroupedPairs: MutableMap<PaymentItem?, MutableList<PaymentItem>> = mutableMapOf()

        additionItems.forEach { addOrderedItem ->
            val orderedMain = mainItems.find { addOrderedItem.isAdditionTo(it) && it.state == addOrderedItem.state }
            additionItemsGroupedPairs.getOrPut(orderedMain) { mutableListOf() }.add(addOrderedItem)
        }
        val additionOrderedItems = createAdditions(additionItemsGroupedPairs)
        //===join addition items end===

        val splitMenuSetItems = menuSetItemsGrouped.entries.map { (_, submenuItems) ->
            val menuSet = submenuItems[0].menuSet
            // The parent set takes the id and name of the first item's menu set, with a zero
            // price.
            val parentMenuSet = MenuSet(menuSet?.id, menuSet?.name, Price.getZero())
            MenuSetPaymentItem(parentMenuSet, PaymentItemList(submenuItems))
        }

        //main items that received their additions are already part of the addition groups
        val mainItemsFiltered = mainItems - additionItemsGroupedPairs.keys.filterNotNull().toSet()

        // The result is ordered by category, not by the order items were read in.
        return otherItems + mainItemsFiltered + additionOrderedItems + splitMenuSetItems
    }

    /**
    * Create list of addition groups for each main item; additions exceeding the count per main item are split off
    * @param additionItemsGrouped addition items grouped by their main item (null for additions without a main item)
    * @return List of all addition OrderedItems
    */
    private fun createAdditions(additionItemsGrouped: Map<PaymentItem?, List<PaymentItem>>): List<PaymentItem> {
        return additionItemsGrouped.map { (orderedMain, grouped) ->
            if (orderedMain == null) {
                // Additions without a main item are returned unchanged.
                grouped
            } else {
                //Make grouping of pairs of addition and addition split items
                val additionItemsPairs = grouped.fold(mutableListOf<Pair<PaymentItem?, PaymentItem?>>()) { acc, paymentItem ->
                    val countPerMainItem = paymentItem.additionReference?.countPerMainItem
                    if (countPerMainItem == null) {
                        acc.add(null to paymentItem)
                    } else {

                        // Required addition quantity is the absolute countPerMainItem times the
                        // main quantity. For example, 2 per main with a main quantity of 3
                        // requires 6.
                        val mainItemMatchCount = BigDecimal.valueOf(countPerMainItem.toLong()).abs() * orderedMain.quantity
                        when {
                            paymentItem.quantity > mainItemMatchCount -> {
                                // Too many: the item returned by split joins the group and
                                // paymentItem is listed after the group.
                                acc.add(paymentItem.split(mainItemMatchCount) to paymentItem)
                            }
                            paymentItem.quantity < mainItemMatchCount -> {
                                // Too few: the addition does not join the group.
                                acc.add(null to paymentItem)
                            }
                            else -> {
                                //<-- Here is main filter, only fully made addition are accepted
                                acc.add(paymentItem to null)
                            }
                        }
                    }
                    acc
                }

                val orderedItemAddition = orderedMain.clone()
                // The group is built on a clone of the main item. Only the first of each pair joins the
                // group, and the second follows it as a separate item.
                val additionGroup = AdditionsPaymentItem(orderedItemAddition, PaymentItemList(additionItemsPairs.mapNotNull { it.first }))
                listOf(additionGroup) + additionItemsPairs.mapNotNull { it.second }
            }
        }.fold(mutableListOf<PaymentItem>()){acc, items ->
            acc.addAll(items)
            acc
        }
    }

}
