package com.melbetix.storyouspay.menu

import androidx.lifecycle.MediatorLiveData

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Load menu categories from [liveMenuCategoriesFromDb] and update them according to [menuSets],
 * Then store them into [MediatorLiveData]
 * Loading runs on the provider's default dispatcher
 * */
internal suspend fun CoroutineScope.updateMenuCategories(data : MediatorLiveData<List<MenuCategory>>, repository: MenuRepository, menuSets : Map<String, MenuSet?>) {
    // Only the load runs on the default dispatcher. The assignment runs back on the caller's
    // context, which must be the main thread for LiveData's setValue.
    data.value = withContext(getProvider().Default) {
        repository.loadMenuCategories(menuSets)
    }
}
