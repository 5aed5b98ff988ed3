/*
 * Builds a MainViewModelService from the providers obtained from RepositoryStartup and
 * DataServiceStartup on the default dispatcher. createKoinModule takes that service as its
 * parameter and registers it as a single, so anything resolving MainViewModelService from Koin
 * gets this same instance.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.viewModel.MainViewModelService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Creates and initializes [MainViewModelService] using [IRepositoryProvider].
 */
data object ViewModelServiceStartup : Startup<MainViewModelService>() {
    override val waitOnStartup = true
    override val coroutineDispatcher = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(RepositoryStartup, DataServiceStartup)


    /**
     * Both providers are fetched before construction, and the new service is returned as this
     * startup's result type.
     */
    override suspend fun doStartup(context: Context): MainViewModelService {
        val repositoryProvider = get<IRepositoryProvider>(RepositoryStartup)
        val dataServiceProvider = get<IDataServiceProvider>(DataServiceStartup)
        return MainViewModelService(
            context = context,
            repositoryProvider = repositoryProvider,
            dataService = dataServiceProvider
        )
    }

    override fun createKoinModule(result: MainViewModelService): Module = module {
        //Simply provide existing instance to DI
        single { result }
    }
}
