/*
 * Exposes fiscalizer availability to the UI, resolving the shared fiscalizer lazily and treating
 * any failure as no fiscalizer.
 */
package com.melbetix.storyouspay.features.fiscalization

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import timber.log.Timber

class FiscalizationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as false, then mirrors the fiscalizer's own availability LiveData. It stays false
     * when no fiscalizer can be resolved.
     */
    val isAvailableLive: LiveData<Boolean> = liveData {
        emit(false)
        getFiscalizer()?.isAvailable()?.let { emitSource(it) }
    }

    suspend fun getFiscalizer(): Fiscalizer? {
        return kotlin.runCatching {
            availableFiscalizer(getApplication())
        }.onFailure {
            Timber.e(it, "Cannot fiscalize")
        }.getOrNull()
    }
}
