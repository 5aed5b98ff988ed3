/*
 * Backs the update-scheduling screen. It offers time-of-day labels together with the hours they
 * stand for, the pending update from the update repository, and the skip permission from the
 * app-update shared preferences helper.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.update.NewUpdate
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.sharedPreferences.AppUpdateSPC

import kotlin.math.max
import kotlin.math.min

class UpdateNewViewModel(application: Application) : AndroidViewModel(application) {
    private val updateRepository: UpdateRepository = application.getRepProvider().update
    private val updateSpc: AppUpdateSPC = application.getSPCProvider().appUpdateHelper

    /**
     * Paired by index with spinnerHours, so the two lists must keep the same length and order.
     */
    val spinnerData: List<String> = arrayListOf("7:00", "9:00", "14:00", "18:00", "20:00")
    private val spinnerHours: List<Int> = arrayListOf(7, 9, 14, 18, 20)
    fun convertIndexToHour(index: Int): Int {
        // The index is clamped into range: -1 gives 7, 2 gives 14 and 9 gives 20.
        return spinnerHours[max(0, min(index, spinnerHours.size - 1))]
    }

    val newUpdateValue: NewUpdate?
        get() = updateRepository.newUpdate

    fun canSkipUpdate(): Boolean = updateSpc.canSkipUpdate()
}
