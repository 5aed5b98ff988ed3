/*
 * Reacts to each new menu-set map by cancelling any update still running and launching a new one
 * that writes the categories into the given LiveData.
 */
package com.melbetix.storyouspay.menu

import androidx.lifecycle.MediatorLiveData

import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuSet

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Cancels a still running update and launches a new one for the changed menu sets
 * */
private class MenuSetsChangeHandler(
    private val updateMenuJob: Ref.ObjectRef<Job>,
    private val repository: MenuRepository,
    private val data: MediatorLiveData<List<MenuCategory>>
) : (Map<String, MenuSet?>) -> Unit {

    override fun invoke(menuSets: Map<String, MenuSet?>) {
        // The mutable reference keeps the last launched job between calls, and a null element
        // means no update has started yet.
        updateMenuJob.element?.let {
            if (it.isActive) it.cancel()
        }
        // The job runs in the repository's coroutine scope, so cancelling that scope stops it too.
        updateMenuJob.element = repository.launch {
            updateMenuCategories(data, repository, menuSets)
        }
    }
}
