/*
 * Converts menu data between API model objects and database records, in both directions. Item.toDb
 * walks a category tree recursively, turning categories into ProductCategory records and products
 * into Product records, with each child's order taken from its list index. Product and addition
 * ids lose a one-character prefix before a colon through getIdWithoutPrefix, and measures pass
 * through translateMeasure. Product.toApi rebuilds place values from a stored record, merging the
 * flat price back into the "default" price level.
 */
package com.melbetix.menuapi

import com.melbetix.menuapi.api.TimedProducts
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.TimedProduct
import com.melbetix.menuapi.db.VirtualProduct
import com.melbetix.menuapi.model.Category
import com.melbetix.menuapi.model.PlaceValues
import com.melbetix.menuapi.model.PriceLevel
import java.math.BigDecimal
import java.util.regex.Pattern

/**
 * With null placeValues, showInPos becomes false, additionCategoryIds becomes empty and the other
 * place fields become null. The flat price is read from the "default" level, which also stays
 * inside priceLevels.
 */
fun com.melbetix.menuapi.model.Product.toDb(parentCategoryId: String?, order: Int): Product =
    Product(
        id = getIdWithoutPrefix(productId),
        parentCategoryId = parentCategoryId,
        name = name,
        order = order,
        showInPos = placeValues?.showInPos ?: false,
        measure = translateMeasure(measure),
        description = description,
        ean = ean,
        imageUrl = imageUrl,
        priceLevels = placeValues?.priceLevels?.map { it.key to it.value.price }?.toMap(),
        price = placeValues?.priceLevels?.get("default")?.price,
        vatId = placeValues?.vatId,
        takeawayVatId = placeValues?.takeawayVatId,
        transitionVatId = placeValues?.transitionVatId,
        printerIds = placeValues?.printerIds,
        additionCategoryIds = placeValues?.additionCategoryIds ?: emptyArray(),
        isPriceVariable = isPriceVariable,
        type = type,
        printAttributes = placeValues?.printAttributes
    )

fun com.melbetix.menuapi.model.VirtualProduct.toDb(): VirtualProduct =
    VirtualProduct(
        id = getIdWithoutPrefix(productId),
        name = name,
        type = type,
        measure = translateMeasure(measure),
        vatRate = vatRate,
        vatId = vatId,
        transitionVatId = transitionVatId
    )

/**
 * vatId and price are asserted non-null, so a record missing either throws NullPointerException.
 * vatRate is always zero here. The "default" entry is added last, so with Map plus it replaces any
 * stored "default" key.
 */
fun Product.toApi() = com.melbetix.menuapi.model.Product(
    productId = id,
    name = name ?: "unknown",
    measure = measure,
    isPriceVariable = isPriceVariable,
    description = description.orEmpty(),
    ean = ean,
    null,
    imageUrl = imageUrl,
    null,
    placeValues = PlaceValues(
        showInPos = showInPos,
        vatRate = BigDecimal.ZERO,
        vatId = vatId!!,
        takeawayVatId = takeawayVatId,
        transitionVatId = transitionVatId,
        integrationData = emptyArray(),
        priceLevels = (priceLevels?.map { it.key to PriceLevel(it.value) }?.toMap() ?: emptyMap()) +
            mapOf("default" to PriceLevel(price!!)),
        printerIds = printerIds,
        additionCategoryIds = additionCategoryIds,
        printAttributes = printAttributes
    ),
    type = type,
)

/**
 * The category id is kept as given, not stripped. A non-numeric icon becomes null.
 */
fun com.melbetix.menuapi.model.Category.toDb(parentCategoryId: String?, order: Int) =
    ProductCategory(
        id = this.categoryId,
        parentCategoryId = parentCategoryId,
        name = name,
        order = order,
        posName = posName,
        color = color,
        icon = icon?.toIntOrNull()
    )

/**
 * Only productId is stripped of its prefix, and measure is translated only when present.
 */
private fun com.melbetix.menuapi.model.Addition.toDb(categoryId: String, order: Int): com.melbetix.menuapi.db.Addition =
    com.melbetix.menuapi.db.Addition(
        id = additionId,
        productId = getIdWithoutPrefix(productId),
        categoryId = categoryId,
        title = title,
        additionPrice = additionPrice,
        subtractionPrice = subtractionPrice,
        vatRate = vatRate,
        vatId = vatId,
        takeawayVatRate = takeawayVatRate,
        takeawayVatId = takeawayVatId,
        transitionVatId = transitionVatId,
        measure = measure?.let { translateMeasure(it) },
        order = order
    )

/**
 * Each addition is given this category's id and takes its list index as its order.
 */
fun com.melbetix.menuapi.model.AdditionCategory.toDb(order: Int) =
    AdditionCategoryWithAdditions(
        com.melbetix.menuapi.db.AdditionCategory(
            id = additionCategoryId,
            title = title,
            min = min,
            max = max,
            showInPos = showInPos,
            order = order
        ),
        additions.mapIndexed { idx, addition -> addition.toDb(additionCategoryId, idx) }
    )

/**
 * For a category "c" with children [p, q], p gets parent "c" and order 0, and q gets parent "c"
 * and order 1. Any other Item subtype throws IllegalStateException.
 */
fun com.melbetix.menuapi.model.Item.toDb(parentCategoryId: String?, order: Int): MenuStructureItem = when (this) {
    is Category -> {
        MenuStructureItem(
            item = this.toDb(parentCategoryId, order),
            subitems = items.mapIndexed { idx, subitem -> subitem.toDb(this.categoryId, idx) }
        )
    }
    is com.melbetix.menuapi.model.Product -> {
        MenuStructureItem(this.toDb(parentCategoryId, order))
    }
    else -> error("Unknown object to map: $this")
}

/**
 * For example, "p:123" becomes "123". "ab:1" and "123" do not match the anchored pattern, so they
 * are returned unchanged.
 */
fun getIdWithoutPrefix(id: String): String = menuIdPattern.matcher(id).let {
    if (it.find()) it.group(1) else null
} ?: id

private val menuIdPattern = Pattern.compile("^.:(.+)$")

/**
 * Only "pcs" is mapped, to "ks". Every other measure is returned unchanged.
 */
fun translateMeasure(measure: String): String {
    return when (measure) {
        "pcs" -> "ks"
        else -> measure
    }
}

/**
 * The result has no parent, order 0, is hidden and price-variable, and has no price. Because toApi
 * requires a price, this product cannot go through toApi.
 */
fun VirtualProduct.toProduct(): Product = Product(
    id = id,
    parentCategoryId = null,
    name = name,
    order = 0,
    showInPos = false,
    measure = measure,
    description = null,
    ean = null,
    imageUrl = null,
    priceLevels = null,
    price = null,
    vatId = vatId,
    takeawayVatId = null,
    transitionVatId = null,
    printerIds = null,
    additionCategoryIds = emptyArray(),
    isPriceVariable = true,
    type = type,
    printAttributes = null
)

/**
 * Every item shares the batch's since/till window. Items have no parent category and take their
 * list index as their order.
 */
fun TimedProducts.toDb(): List<TimedProduct> = items.mapIndexed { index, item ->
    TimedProduct(
        product = item.toDb(null, index),
        since = since,
        till = till
    )
}

/**
 * Without a distinct JVM name, this extension and the top-level function of the same name would
 * compile to the same static method signature.
 */
@JvmName("idWithoutPrefix")
fun String.getIdWithoutPrefix(): String = getIdWithoutPrefix(this)
