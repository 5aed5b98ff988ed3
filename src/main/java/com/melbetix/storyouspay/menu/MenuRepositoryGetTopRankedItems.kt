/*
 * Fetches top-ranked item ids, resolves each to a visible product and hands the resulting list to
 * a callback.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.model.menu.MenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MenuRepository.getTopRankedItems(scope: CoroutineScope, callback: (List<MenuItem>) -> Unit) {
    scope.launch {
        // The lookup runs on the IO dispatcher; the callback runs back in the scope's context.
        callback(withContext(getProvider().IO) {
            // Any exception yields an empty list instead of propagating.
            runCatching {
                // Ids with no visible product are dropped, and the rank order is kept.
                itemsSearchRankDao.getTopRankedItemsIds()
                    .map { menuController.findVisibleProductById(it.itemId)?.toLegacyMenuItem(null) }
                    .filterNotNull()
            }
        }.getOrNull().orEmpty())
    }
}
