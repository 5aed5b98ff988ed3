/*
 * Wraps two remote lookups as suspend functions, a record fetched by `ico` and subscriber name
 * autocomplete, each running its network call on the IO dispatcher.
 */
package com.melbetix.storyouspay.repositories

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ExternalApiService
import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.api.model.AresResponse
import com.melbetix.storyouspay.api.model.AutocompleteResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExternalApiRepository {

    /**
     * Both fields hold callables from ApiProvider, and each load invokes one to get its service;
     * any exception from the call reaches the caller unchanged.
     */
    private val externalApiService = ApiProvider.instance.get(ExternalApiService::class)
    private val posService = ApiProvider.instance.get(PosService::class)

    suspend fun loadAresData(ico: String): AresResponse {
        return withContext(Dispatchers.IO) { externalApiService().getAresData(ico) }
    }

    suspend fun loadSubscriberAutocompleteData(companyName: String): AutocompleteResponse {
        return withContext(Dispatchers.IO) { posService().getSubscriberAutocompleteData(companyName) }
    }
}
