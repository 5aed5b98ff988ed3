package com.melbetix.storyouspay.menu

import androidx.lifecycle.MediatorLiveData

import com.melbetix.storyouspay.model.menu.MenuCategory

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Body of [MenuRepository.newLiveMenuCategories]'s onChanged lambda. Class allows passing reference to
 * the updateMenuJob.
 */
internal class LiveMenuCategoriesObserver(
    private val updateMenuJob: Ref.ObjectRef<Job?>,
    private val repository: MenuRepository,
    private val data: MediatorLiveData<List<MenuCategory>>,
) : (List<MenuCategory>) -> Unit {

    override fun invoke(menuList: List<MenuCategory>) {
        // Cancel the previous update if it is still running
        updateMenuJob.element?.apply { if (isActive) cancel() }
        // Stored in the shared ref so the next call can cancel it.
        updateMenuJob.element = repository.launch {
            repository.loadLiveMenuCategories(data, menuList)
        }
    }
}
