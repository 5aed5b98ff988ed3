/*
 * Builds, per product id, a lookup function around the menu item loaded once from the repository,
 * and caches it so later calls reuse the same load.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.menu.MenuItem
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class MenuItemFinderFactory(val menuRepository: MenuRepository) {
    /**
     * A finder is cached even when the repository found no item, so that product keeps answering
     * null.
     */
    private val cache = ConcurrentHashMap<String, (String) -> MenuItem?>()
    suspend fun create(productId: String): ((String) -> MenuItem?) {
        cache[productId]?.let { return it }
        val newFinder = createNewFinder(productId)
        cache[productId] = newFinder
        return newFinder
    }

    private suspend fun createNewFinder(productId: String): ((String) -> MenuItem?) {
        val menuItemEntity = menuRepository.findMenuItemFromDb(productId)
        // The returned function only gives back the loaded item when asked for that item's own id;
        // any other id logs an error and yields null.
        return { id ->
            menuItemEntity?.let {
                if (menuItemEntity.itemId != id) {
                    Timber.e("Menu item finder mismatch! Expected:${menuItemEntity.itemId}, Got:$id")
                    null
                } else menuItemEntity
            }
        }
    }
}
