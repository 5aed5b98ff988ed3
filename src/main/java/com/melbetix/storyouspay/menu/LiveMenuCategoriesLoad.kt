package com.melbetix.storyouspay.menu

import androidx.lifecycle.MediatorLiveData

import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.model.menu.MenuCategory

import kotlinx.coroutines.withContext

/**
 * Posts [menuList] merged with the menu sets to [data]; launched by [LiveMenuCategoriesObserver].
 */
internal suspend fun MenuRepository.loadLiveMenuCategories(
    data: MediatorLiveData<List<MenuCategory>>,
    menuList: List<MenuCategory>,
) {
    // Merging runs off the caller's thread, and value is set after switching back, because
    // setValue needs the main thread.
    data.value = withContext(provider.default) {
        updateMenuWithSets(menuList)
    }
}
