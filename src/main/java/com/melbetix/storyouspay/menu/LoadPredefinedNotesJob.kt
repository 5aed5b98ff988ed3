/*
 * Loads predefined notes into the repository and posts loading, then success or error, to
 * liveData. Notes the SPC provider already holds are reused unless forceReload is set. Otherwise
 * they are fetched on the io dispatcher, parsed, and stored in both the repository and the SPC
 * provider.
 */
package com.melbetix.storyouspay.menu

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.utils.MelbetixLog

import kotlinx.coroutines.withContext

/**
 * Body of [MenuRepository.loadPredefinedNotes].
 */
internal suspend fun MenuRepository.loadPredefinedNotes(
    liveData: MutableLiveData<Result<Boolean>>,
    context: Context,
    forceReload: Boolean,
) {
    // Loading is posted before the cache check, so observers see it even on the cached path that
    // returns right away.
    liveData.value = Result.loading()

    val spc = context.getSPCProvider().predefinedNotes
    // If a force reload is not requested and we have predefined notes in SPC
    // provided list of notes will be used.
    if (!forceReload && spc.hasNotes()) {
        predefinedNotes = spc.getNotes()
        liveData.value = Result.success()
        return
    }
    liveData.value = try {
        val json = withContext(provider.io) { fetchPredefinedNotes() }
        val list = parsePredefinedNotes(json)

        // This runs only after parsing succeeds, so a failed fetch or parse leaves the previous
        // notes in place.
        predefinedNotes = list
        spc.setNotes(list)
        Result.success(true)
    } catch (e: Throwable) {
        MelbetixLog.get().error("Unable to load predefined notes: $e")

        val error = ApiProvider.getInstance().errorConverter.convertPosError(e)
        Result.error(error)
    }
}
