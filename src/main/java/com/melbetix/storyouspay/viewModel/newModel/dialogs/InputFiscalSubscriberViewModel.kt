/*
 * ViewModel that fetches company data in two ways: by identifier through loadAresData, and by
 * company name through a delayed autocomplete query. Each async wrapper launches on the class's
 * own coroutine scope, takes the last value its one-shot flow emits and publishes it through
 * LiveData. onCleared cancels that scope, which stops any request still running.
 */
package com.melbetix.storyouspay.viewModel.newModel.dialogs

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.AutocompleteData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.launch

import timber.log.Timber

class InputFiscalSubscriberViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by CoroutineProviderScope() {
    companion object {
        const val REQUEST_DELAY_MILLIS = 300L
    }

    private val externalApiRepository = application.getRepProvider().externalApi

    /**
     * Holds only the latest name query, so that each new query can cancel the previous one.
     */
    private var runningAutocompleteJob: Job? = null
    private val progressAutocomplete = MutableLiveData<AutocompleteState>()

    val autocompleteProgress: LiveData<AutocompleteState> get() = progressAutocomplete

    override fun onCleared() {
        cancel()
        super.onCleared()
    }

    fun loadAresDataAsync(ico: String): Job {
        // Set before launching, so observers see the progress state at once.
        progressAutocomplete.value = AutocompleteState.InProgress
        return launch {
            // The flow emits exactly one state, success or failure, so last() always has a value
            // to return.
            loadAresData(ico).last().also {
                progressAutocomplete.value = it
            }
        }
    }

    suspend fun loadAresData(ico: String): Flow<AutocompleteState> = flow {
        runCatching {
            externalApiRepository.loadAresData(ico)
        }.onSuccess {
            emit(AutocompleteState.Success(AutocompleteData.fromAres(it)))
        }.onFailure {
            Timber.e(it, "Cant load ares data")
            emit(AutocompleteState.Failed(it))
        }
    }

    fun loadAutocompleteDataAsync(companyName: String): LiveData<com.melbetix.storyouspay.extensions.Result<List<AutocompleteData>>> {
        val data = MutableLiveData(com.melbetix.storyouspay.extensions.Result.loading<List<AutocompleteData>>())
        // Together with the 300 ms delay in loadAutocompleteData, this means that when calls come
        // quickly, only the last name reaches the API.
        runningAutocompleteJob?.cancel()
        runningAutocompleteJob = launch {
            loadAutocompleteData(companyName)
                .cancellable()
                .lastOrNull()?.also {
                    data.postValue(it)
                }
        }
        return data
    }

    fun loadAutocompleteData(companyName: String): Flow<com.melbetix.storyouspay.extensions.Result<List<AutocompleteData>>> =
        flow {
            runCatching {
                // The delay sits inside runCatching, so cancellation during the wait is caught and
                // routed to onFailure.
                delay(REQUEST_DELAY_MILLIS)
                externalApiRepository.loadSubscriberAutocompleteData(companyName)
            }.onSuccess {
                emit(com.melbetix.storyouspay.extensions.Result.success(AutocompleteData.fromApi(it)))
            }.onFailure {
                // A cancelled query only logs and emits nothing, so no error reaches the caller.
                if (it is CancellationException) {
                    Timber.e(it, "Autocomplete (API) cancelled")
                } else {
                    Timber.e(it, "Cant load Autocomplete (API) data")
                    emit(com.melbetix.storyouspay.extensions.Result.error<List<AutocompleteData>>(ApiProvider.getInstance().errorConverter.convertPosError(it)))
                }
            }
        }
}
