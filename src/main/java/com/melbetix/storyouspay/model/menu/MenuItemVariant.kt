/*
 * Builds a menu item variant either from JSON or as a copy of an existing MenuItem. The copy
 * passes the item's constructor fields to the parent constructor, then sets printer ids, the
 * variable-price flag, image URL and EAN afterwards, because the constructor takes none of them.
 */
package com.melbetix.storyouspay.model.menu

import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.PriceLevel
import com.melbetix.storyouspay.model.Vat
import org.json.JSONObject
import java.io.Serializable

class MenuItemVariant : MenuItem, Serializable {

    /**
     * Private, so a variant is created only through the JSON constructor or fromMenuItem.
     */
    private constructor(
        id: Long,
        itemId: String,
        title: String,
        price: Price,
        order: Int,
        vat: Vat,
        takeawayVat: Vat,
        transitionVat: Vat?,
        categoryId: String,
        measure: String?,
        priceLevels: List<PriceLevel>
    ) : super(id, itemId, title, price, order, vat, takeawayVat, transitionVat, categoryId, measure, priceLevels)

    constructor(json: JSONObject) : super(json)

    companion object {
        fun fromMenuItem(item: MenuItem): MenuItemVariant {
            val variant = MenuItemVariant(
                item.id,
                item.itemId,
                item.title,
                item.price,
                item.order,
                item.vat,
                item.takeawayVat,
                item.transitionVat,
                item.categoryId,
                item.measure,
                item.priceLevels
            ).apply {
                // These four properties are set after construction, so anything the parent
                // constructor assigns to them is replaced by the source item's values.
                printerIds = item.printerIds
                variablePrice = item.hasVariablePrice()
                imageUrl = item.imageUrl
                ean = item.ean
            }
            return variant
        }
    }
}
