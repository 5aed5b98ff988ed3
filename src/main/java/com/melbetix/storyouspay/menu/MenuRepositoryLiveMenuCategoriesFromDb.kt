package com.melbetix.storyouspay.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.storyouspay.model.menu.MenuCategory
import kotlin.coroutines.CoroutineContext

fun MenuRepository.liveMenuCategoriesFromDb(coroutineContext: CoroutineContext): LiveData<List<MenuCategory>> =
    menuController.getVisibleMenuLive().switchMap { items ->
        liveData(coroutineContext) {
            // Categories that convert to null are dropped, so the result may be shorter than the
            // structure. The rebuilt items get the last daily-menu amounts back.
            emit(items.mapNotNull { it.toLegacyMenuCategory() }.also { setDailyMenuAmounts(it) })
        }
    }
