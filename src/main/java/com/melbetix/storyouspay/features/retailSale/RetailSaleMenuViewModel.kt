/*
 * Exposes retail-sale menu data as flows: categories with visible items, the visible items of the
 * selected category, and that category itself. A nullable selected-category id drives the last
 * two, which emit nothing until an id is set by the init preselection or by setSelectedCategory.
 * Repository results are mapped to UI models on the default dispatcher.
 */
package com.melbetix.storyouspay.features.retailSale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.features.retailSale.model.UiMenuCategory
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RetailSaleMenuViewModel : ViewModel(), KoinComponent {

    private val repProvider by inject<IRepositoryProvider>()
    /**
     * Reading repProvider here resolves the lazy Koin injection while the view model is being
     * constructed.
     */
    private val menuRepository: MenuRepository = repProvider.menu

    private val selectedCategoryId = MutableStateFlow<String?>(null)

    init {
        // Preselect the first category that has visible items
        viewModelScope.launch {
            // If no category has visible items, no id is set and items and selectedCategory never
            // emit.
            menuRepository.getFirstCategoryWithVisibleItems()?.let {
                setSelectedCategory(it)
            }
        }
    }

    /**
     * Cold flow, so each collector starts its own repository flow and mapping.
     */
    val categories: Flow<List<UiMenuCategory>> = menuRepository.getCategoriesWithVisibleItemsFlow().map { categories ->
        categories.map { it.toUiMenuCategory() }
    }.flowOn(Dispatchers.Default)

    /**
     * Each new id runs a fresh repository query.
     */
    val items: Flow<List<UiMenuItem>> = selectedCategoryId
        .filterNotNull()
        .map { categoryId ->
            menuRepository.getVisibleItemsFromCategory(categoryId).map { it.toUiMenuItem() }
        }
        .onEach {
            MelbetixLog.uiListItem("Showing menu items: ${it.size}")
        }
        .flowOn(Dispatchers.Default)

    /**
     * Emits null when the id matches no visible category.
     */
    val selectedCategory: Flow<UiMenuCategory?> = selectedCategoryId.filterNotNull().map { categoryId ->
        menuRepository.getVisibleCategoryById(categoryId)?.toUiMenuCategory()
    }.onEach {
        MelbetixLog.uiListItem("Showing menu category: ${it?.name} (${it?.id})")
    }.flowOn(Dispatchers.Default)

    fun setSelectedCategory(categoryId: String) {
        // A value equal to the current one is dropped by the StateFlow, so reselecting the same
        // category does not re-query.
        selectedCategoryId.value = categoryId
    }
}
