/*
 * An Android view model for the menu screen that runs coroutines in a CoroutineProviderScope. It
 * merges the repository's category list and daily-menu list into one observable pair. It also
 * derives from the desk repository whether a desk of the default desk type exists. Text search is
 * handed to a MenuItemSearchHelper built on the same menu repository.
 */
package com.melbetix.storyouspay.menu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class MenuViewModel(application: Application): AndroidViewModel(application), CoroutineScope {

    private val coroutineProviderScope = CoroutineProviderScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    private val menuRepository: MenuRepository = application.getRepProvider().menu

    private val menuItemSearch = MenuItemSearchHelper(menuRepository)

    /**
     * Built lazily on first access. The pair starts as two empty lists so observers get a value at
     * once. Each source replaces only its own half and keeps the other half from its last
     * emission. For example, categories [A] give ([A], []), and a later daily menu [x] gives ([A],
     * [x]).
     */
    val currentMenuLive by lazy {
        MediatorLiveData<Pair<List<MenuCategory>, List<MenuItem>>>().apply {
            var zippedData = emptyList<MenuCategory>() to emptyList<MenuItem>()
            value = zippedData
            addSource(menuRepository.menuCategories) { menu ->
                zippedData = menu to zippedData.second
                value = zippedData
            }
            addSource(menuRepository.dailyMenuLive) { menu ->
                zippedData = zippedData.first to menu
                value = zippedData
            }
        }
    }

    val hasCustomerDesksLive: LiveData<Boolean> =
        application.getRepProvider().desk.desksLive.let { desksLive ->
            val context = getProvider().default
            // Each new desks list starts a fresh liveData block in the context from
            // getProvider().default, which replaces the previous one. An empty list emits false.
            desksLive.switchMap { desks ->
                liveData(context = context) {
                    // customer desks have type 1
                    emit(desks.any { desk -> desk.type == Desk.TYPE_DEFAULT_DESK })
                }
            }
        }

    /**
     * Suspends until the helper returns. The query string is passed through unchanged.
     */
    suspend fun searchItems(query: String) =
        menuItemSearch.searchItems(query)

}
