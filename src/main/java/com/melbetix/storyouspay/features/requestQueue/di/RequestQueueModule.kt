/*
 * Koin bindings for the queue: one shared database, a Retrofit API from ApiProvider, and a single
 * RequestQueueImpl.
 */
package com.melbetix.storyouspay.features.requestQueue.di

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.features.requestQueue.RequestQueue
import com.melbetix.storyouspay.features.requestQueue.RequestQueueImpl
import com.melbetix.storyouspay.features.requestQueue.api.SyncRequestQueueApi
import com.melbetix.storyouspay.features.requestQueue.db.RequestQueueDatabase
import org.koin.dsl.module

val requestQueueModule = module {

    single { RequestQueueDatabase(get()) }

    single<SyncRequestQueueApi> { get<ApiProvider>()[SyncRequestQueueApi::class]() }

    single<RequestQueue> {
        // Sync starts when the queue singleton is first resolved, not when the module loads.
        RequestQueueImpl(get(), get()).apply {
            startSync()
        }
    }
}
