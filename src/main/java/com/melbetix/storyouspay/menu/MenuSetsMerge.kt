package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.menu.MenuCategory

/**
 * Merges the current menu sets into the given menu categories.
 */
internal suspend fun MenuRepository.updateMenuWithSets(menuList: List<MenuCategory>): List<MenuCategory> =
    updateMenuWithMenuSets(menuList, menuSetsValues)
