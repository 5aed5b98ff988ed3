/*
 * Builds the root view model from a Context, registers it in the cache and forwards events to it.
 */
package com.melbetix.viewmodel.service

import android.content.Context
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.events.ViewModelEvent

abstract class ViewModelService<S> {

    val viewModelCache: ViewModelCache = ViewModelCache()

    lateinit var rootViewModel: AbstractViewModel<out ViewModelObserver<*, *>>

    /**
     * This must run before dispatch, because rootViewModel is lateinit and reading it earlier
     * throws.
     */
    fun onCreate(context: Context) {
        rootViewModel = createRootViewModel(context)
        viewModelCache.put(rootViewModel)
    }

    protected abstract fun createRootViewModel(context: Context): AbstractViewModel<out ViewModelObserver<*, *>>


    /** Dispatches the event on the root view model. */
    fun dispatch(e: ViewModelEvent) {
        rootViewModel.dispatch(e)
    }
}
