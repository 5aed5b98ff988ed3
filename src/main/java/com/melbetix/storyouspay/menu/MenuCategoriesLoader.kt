package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuSet

/**
 * Load menu categories from [liveMenuCategoriesFromDb]
 * and update them according to [menuSets]
 * */
internal fun MenuRepository.loadMenuCategories(menuSets : Map<String, MenuSet?>) : List<MenuCategory> {
    // LiveData holds null until first set, and null is treated as no categories.
    val categories = liveMenuCategoriesFromDb.value?: listOf()

    @Suppress("UNCHECKED_CAST")
    return updateMenuWithMenuSets(categories, menuSets as Map<String, MenuSet>)
}
