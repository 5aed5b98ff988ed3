/*
 * Extension functions that turn menu API models into legacy MenuCategory and MenuItem objects.
 * Category conversion walks the direct subitems of a structure node. A Product becomes an item,
 * and a nested ProductCategory becomes one item whose Product subitems become its variants. Every
 * ID is stripped of its prefix, and the numeric ID comes from ObjectIds.decode of that stripped
 * string. VAT IDs are resolved through PayOptions.getVatById.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.commonutils.DateUtils
import com.melbetix.menuapi.MenuStructureItem
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.ProductWithAmount
import com.melbetix.menuapi.db.VirtualProduct
import com.melbetix.menuapi.getIdWithoutPrefix
import com.melbetix.menuapi.model.PrintAttribute
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.PriceLevel
import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.MenuItemVariant
import com.melbetix.storyouspay.utils.ObjectIds

/**
 * The nested category becomes a single item with zero price and no VAT, and its parent is the
 * outer category. Each Product subitem becomes a variant whose parent ID is this nested category's
 * ID.
 */
fun MenuStructureItem.toLegacyMenuItemWithVariants(parentCategoryId: String?): MenuItem {
    val menuItem = MenuItem(
        ObjectIds.decode(item.id.getIdWithoutPrefix()),
        item.id.getIdWithoutPrefix(),
        item.name,
        Price.getZero(),
        item.order,
        null,
        null,
        null,
        parentCategoryId?.getIdWithoutPrefix(),
        null,
        emptyList()
    )
    subitems.forEach {
        // Any subitem that is not a Product throws here. That aborts the conversion of the
        // enclosing category, so a category nested two levels deep fails.
        val product = it.item as? Product ?: throw IllegalAccessException("Unknown object to convert: ${it.item}")
        menuItem.addVariant(MenuItemVariant.fromMenuItem(product.toLegacyMenuItem(item.id)))
    }
    return menuItem
}

/**
 * Returns null when the node is not a ProductCategory. A missing icon becomes 0. Subitems that are
 * neither Product nor ProductCategory are dropped by mapNotNull.
 */
fun MenuStructureItem.toLegacyMenuCategory(): MenuCategory? {
    return (item as? ProductCategory)?.let { productCategory ->
        MenuCategory(
            productCategory.id.getIdWithoutPrefix(),
            productCategory.posName,
            productCategory.color,
            productCategory.order,
            productCategory.icon ?: 0
        ).also { category ->
            category.addItems(subitems.mapNotNull { subitem ->
                when (subitem.item) {
                    is Product -> subitem.item.toLegacyMenuItem(item.id)
                    is ProductCategory -> subitem.toLegacyMenuItemWithVariants(item.id)
                    else -> null
                }
            })
        }
    }
}

/**
 * Has no parent category. A null amount becomes 0.0. Since and till dates are formatted with
 * DateUtils.YMD, and a null date stays null.
 */
fun ProductWithAmount.toMenuItem(): MenuItem = product.toLegacyMenuItem(null).apply {
    amount = this@toMenuItem.amount ?: 0.0
    setValidFrom(this@toMenuItem.since?.let { DateUtils.YMD.format(it) })
    setValidTo(this@toMenuItem.till?.let { DateUtils.YMD.format(it) })
}

/**
 * Each of the three nullable VAT IDs is looked up on its own, and null gives null. Price levels
 * are kept only when there is more than one. For example, {a: 10} yields an empty list, while {a:
 * 10, b: 12} yields two PriceLevel entries.
 */
fun Product.toLegacyMenuItem(parentCategoryId: String?): MenuItem = MenuItem(
    ObjectIds.decode(id.getIdWithoutPrefix()),
    id.getIdWithoutPrefix(),
    name,
    Price(price),
    order,
    vatId?.let { payOptionsVatId -> PayOptions.getVatById(payOptionsVatId) },
    takeawayVatId?.let { payOptionsVatId -> PayOptions.getVatById(payOptionsVatId) },
    transitionVatId?.let { payOptionsVatId -> PayOptions.getVatById(payOptionsVatId) },
    parentCategoryId?.getIdWithoutPrefix(),
    measure,
    priceLevels?.takeIf { it.size > 1 }?.map { PriceLevel(it.key, Price(it.value)) } ?: emptyList()
).apply {
    // A null printer ID array becomes an empty set, and null print attributes likewise become an
    // empty map.
    printerIds = this@toLegacyMenuItem.printerIds?.toSet() ?: emptySet()
    setVariablePrice(this@toLegacyMenuItem.isPriceVariable)
    imageUrl = this@toLegacyMenuItem.imageUrl
    ean = this@toLegacyMenuItem.ean
    setType(this@toLegacyMenuItem.type)
    printAttributes = this@toLegacyMenuItem.printAttributes?.toLegacyPrintAttributes() ?: emptyMap()
}

/**
 * associate keeps the last entry when two attributes share a printerId. Null attributes give an
 * empty list.
 */
private fun Array<PrintAttribute>.toLegacyPrintAttributes(): Map<String, List<String>> {
    return associate { printAttribute ->
        printAttribute.printerId to (printAttribute.attributes?.toList() ?: emptyList())
    }
}

/**
 * A virtual product gets zero price, order 0 and no takeaway VAT. vatId is resolved without a null
 * check, unlike the optional transitionVatId.
 */
fun VirtualProduct.toLegacyMenuItem(): MenuItem = MenuItem(
    ObjectIds.decode(id.getIdWithoutPrefix()),
    id.getIdWithoutPrefix(),
    name,
    Price.getZero(),
    0,
    PayOptions.getVatById(vatId),
    null,
    transitionVatId?.let { PayOptions.getVatById(it) },
    measure,
    null
).setType(type)
