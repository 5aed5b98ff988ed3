/*
 * Looks up products by EAN for the current date and converts them to legacy menu items.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

/**
 * When wildcard is true, "%" is appended to the EAN before the lookup.
 */
suspend fun MenuRepository.findProductByEan(ean: String, wildcard: Boolean): List<MenuItem> =
    menuController.findProductByEan(
        if (wildcard) "$ean%" else ean,
        TimestampUtilWrapper.getDate()
    ).map { it.toLegacyMenuItem(null) }
