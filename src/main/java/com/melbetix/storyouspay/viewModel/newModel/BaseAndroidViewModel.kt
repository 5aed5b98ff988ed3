/*
 * Base view model that forwards view-model events to the host activity's provider. An event is
 * dropped when the activity is null or does not implement IViewModelProvider.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melbetix.viewmodel.IViewModelProvider
import com.melbetix.viewmodel.events.ViewModelEvent

open class BaseAndroidViewModel(app: Application) : AndroidViewModel(app) {

    fun dispatchEvent(activity: Activity?, event: ViewModelEvent) {
        if (activity is IViewModelProvider<*>) {
            activity.viewModelProvider.dispatch(event)
        }
    }
}
