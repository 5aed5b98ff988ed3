/*
 * Gives the UI every FeaturesProvider answer by delegating to a DefaultFeaturesProvider built from
 * the application.
 */
package com.melbetix.storyouspay.features

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.security.Permissions

class FeaturesViewModel(application: Application)
    : AndroidViewModel(application), FeaturesProvider by DefaultFeaturesProvider(application) {

    /**
     * Fetched again from the auth repository on each access.
     */
    val permissions: Permissions get() = getApplication<Application>().getRepProvider().auth.permissions
}
