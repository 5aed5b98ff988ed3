/*
 * Rebuilds the menu item list on the given coroutine context each time products emits, with
 * switchMap replacing the previous conversion's LiveData.
 */
package com.melbetix.storyouspay.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.menuapi.db.ProductWithAmount
import com.melbetix.storyouspay.model.menu.MenuItem
import kotlin.coroutines.CoroutineContext

fun MenuRepository.getDailyMenuLive(
    products: LiveData<List<ProductWithAmount>>,
    coroutineContext: CoroutineContext
): LiveData<List<MenuItem>> = products.switchMap { items ->
    liveData(coroutineContext) {
        // An empty product list still emits, as an empty menu.
        emit(items.map { it.toMenuItem() })
    }
}
