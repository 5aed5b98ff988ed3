/*
 * Supplies the settings screen's cash-drawer logic. It takes permissions, the bill container and
 * the first printer flagged as main from app-wide providers. It reports whether the cash drawer
 * entry may be shown and opens the drawer through the bill container.
 */
package com.melbetix.storyouspay.features.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging

class PreferenceViewModel(application: Application) : AndroidViewModel(application),
    FeaturesProvider by DefaultFeaturesProvider(application) {

    private val authRepository = application.getRepProvider().auth

    private val billContainer = application.getDataService().billContainer

    /**
     * Looked up once when the view model is created; with no main printer it stays null, which
     * hides the cash drawer entry.
     */
    private val mainPrinter = application.getRepProvider().deviceConfig.getPrinters().firstOrNull { it.isMainPrinter }

    val isCashDrawerVisible: Boolean
        get() {
            // Permission and flag are read again on every access of this getter.
            val canOpenCashdrawer = authRepository.permissions.canOpenCashdrawer
            val shouldOpenCashdrawer = FeatureFlagging.shouldOpenCashdrawer()
            return canOpenCashdrawer && shouldOpenCashdrawer && mainPrinter != null
        }

    fun onCashDrawerClick() {
        billContainer.kickDrawer(mainPrinter)
    }
}
