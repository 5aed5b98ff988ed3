/*
 * Supplies the root view model for this service: it passes its context, data service, repository
 * provider, itself and its view model cache into a new MainModel.
 */
package com.melbetix.storyouspay.viewModel

import android.content.Context
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.service.ViewModelService

class MainViewModelService(context: Context,
                           private val repositoryProvider: IRepositoryProvider,
                           private val dataService : IDataServiceProvider
) : ViewModelService<MainViewModelService>(){

    init {
        // Runs onCreate during construction, so the service starts as soon as the object is built.
        onCreate(context)
    }

    override fun createRootViewModel(context: Context): AbstractViewModel<out ViewModelObserver<*, *>> {
        return MainModel(context, dataService, repositoryProvider, this, viewModelCache)
    }

}
