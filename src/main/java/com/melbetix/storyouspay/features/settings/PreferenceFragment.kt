/*
 * Builds the settings screen from an XML preference resource and decides which entries are
 * visible. The cash drawer entry follows the view model, while the kiosk, customer display,
 * external app delivery and scale entries follow feature flags. A tap on the cash drawer entry is
 * passed to the view model. Once the view exists, the screen sets its navigation and handles the
 * navigation arguments that navigateTo stores in the fragment's bundle.
 */
package com.melbetix.storyouspay.features.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging

class PreferenceFragment : PreferenceFragmentCompat(), SettingsScreen {

    private val viewModel by viewModels<PreferenceViewModel>()
    private val cashDrawerPreference: Preference? by preference("cashdrawer")
    private val customerDisplayPreference: Preference? by preference("customer_display")
    private val kioskPreference: Preference? by preference("kiosk")
    private val externalAppDeliveryPreference: Preference? by preference("external_app_delivery")
    private val scalePreference: Preference? by preference("scale")

    override val screenTitle: String
        get() = getString(R.string.app_context_settings)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_settings, rootKey)

        // Each visibility value is read once, when the preferences are created, so a later change
        // of permission or flag shows only after they are created again.
        cashDrawerPreference?.apply {
            isVisible = viewModel.isCashDrawerVisible
            setOnPreferenceClickListener {
                viewModel.onCashDrawerClick()
                // Returning true marks the click as handled.
                true
            }
        }
        kioskPreference?.isVisible = FeatureFlagging.isEnabled("showKiosk")
        customerDisplayPreference?.isVisible = FeatureFlagging.isEnabled("customerDisplay")
        // This entry is the reverse of the others: it is shown only while rebranding is off.
        externalAppDeliveryPreference?.isVisible = !FeatureFlagging.isRebrandingEnabled()
        scalePreference?.isVisible = FeatureFlagging.isEnabled("useScale")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
        handleNavigationArguments()
    }

    companion object {

        /**
         * The array goes into the arguments under the "navigation" key, and a null array is stored
         * as null.
         */
        fun navigateTo(navigateTo: Array<String>?): PreferenceFragment {
            return PreferenceFragment().apply {
                arguments = bundleOf("navigation" to navigateTo)
            }
        }
    }
}
