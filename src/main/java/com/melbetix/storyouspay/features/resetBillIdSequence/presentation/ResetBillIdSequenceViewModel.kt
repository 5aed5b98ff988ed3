/*
 * Runs the bill ID sequence reset for the screen. It builds a ResetBillIdSequenceUseCase from the
 * shared PosService client and billIdentificationSPC, and exposes that same billIdentificationSPC
 * and the unsynced request count to observers. resetBillId runs the use case off the main thread.
 */
package com.melbetix.storyouspay.features.resetBillIdSequence.presentation

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.resetBillIdSequence.domain.ResetBillIdSequenceUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetBillIdSequenceViewModel(
    app: Application,
) : AndroidViewModel(app) {
    /**
     * This same object is passed to the use case below, so the screen and the reset work on one
     * instance.
     */
    val billIdentificationSPC = app.getSPCProvider().billIdentification

    private val resetBillIdSequenceUseCase =
        ResetBillIdSequenceUseCase(
            api = ApiProvider.instance.get(PosService::class),
            billIdentificationSPC = billIdentificationSPC,
        )

    val unsyncRequestCountLive = app.getRepProvider().appState.unsyncRequestCountLive

    /**
     * Suspends the caller while invoke runs on the IO dispatcher, then returns its result. Any
     * exception from the use case reaches the caller.
     */
    suspend fun resetBillId() =
        withContext(Dispatchers.IO) {
            resetBillIdSequenceUseCase.invoke()
        }
}
