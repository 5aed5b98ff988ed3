/*
 * Runs a name search and an EAN search against the repository at the same time and joins their
 * results, with name matches first, then logs the elapsed time. Queries shorter than the threshold
 * return null, not an empty list.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.menu.MenuItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import kotlin.time.TimeSource

class MenuItemSearchHelper(private val menuRepository: MenuRepository) {
    suspend fun searchItems(query: String): List<MenuItem>? = coroutineScope {
        val startTime = TimeSource.Monotonic.markNow()
        // A one-character query returns null before either search starts.
        if (query.length < SEARCH_QUERY_THRESHOLD) {
            return@coroutineScope null
        }
        val searchJobs = listOf(
            async { searchItemsByName(query) },
            async { searchItemsByEan(query, true) }
        )
        // The two result lists are joined as they are, so an item found by both searches appears
        // twice.
        val items = searchJobs.awaitAll().flatten()
        Timber.i("Searching took ${startTime.elapsedNow().inWholeMilliseconds}ms, found ${items.size} items")
        items
    }

    private suspend fun searchItemsByName(query: String): List<MenuItem> {
        // "cola  zero" becomes "%cola% zero%", with a wildcard before the first word and after
        // each word.
        val queryString = query.split("""\s""".toRegex())
            .filter { it.isNotBlank() }
            .joinToString(prefix = "%", separator = " ") { "$it%" }
        if (queryString.isBlank()) {
            return emptyList()
        }
        return menuRepository.findProductByNameQuery(queryString)
    }

    private suspend fun searchItemsByEan(query: String, wildcard: Boolean): List<MenuItem> {
        return menuRepository.findProductByEan(query, wildcard)
    }

    companion object {
        const val SEARCH_QUERY_THRESHOLD = 2
    }
}
