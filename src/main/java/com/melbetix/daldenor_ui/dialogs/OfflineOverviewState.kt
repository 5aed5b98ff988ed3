/*
 * Holds a from-date, a to-date and filter data as mutable LiveData grouped in one internal state
 * object.
 */
package com.melbetix.daldenor_ui.dialogs

import androidx.lifecycle.MutableLiveData
import com.melbetix.daldenor.model.offlineOverview.FilterData
import java.util.Date

internal data class OfflineOverviewState(
    val dateFromLive: MutableLiveData<Date>,
    val dateToLive: MutableLiveData<Date>,
    val filterDataLive: MutableLiveData<FilterData>
)
