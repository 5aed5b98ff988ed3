/*
 * Shows the Daldenor settings screen as Compose content, passing it callbacks to open a location
 * dialog and print an offline overview, plus the share of storage in use. If building that config
 * throws, the error is logged and an unavailable screen appears instead. Printing waits for the
 * offline overview dialog's result.
 */
package com.melbetix.storyouspay.features.settings.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor_ui.createLocationDialog
import com.melbetix.daldenor_ui.createOfflineOverviewDialog
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.features.daldenor.DaldenorOfflineOverviewPrint
import com.melbetix.storyouspay.features.settings.SettingsScreen
import timber.log.Timber

class DaldenorFragment : Fragment(), SettingsScreen {

    override val screenTitle get() = getString(com.melbetix.daldenor_ui.R.string.daldenor)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = fragmentComposeView {
        // Any failure while building the config, including a missing Daldenor instance, is logged and
        // replaced by the unavailable screen, so settings never crash here.
        runCatching {
            DaldenorConfig(
                ::setupLocation,
                ::printOfflineData,
                // Fraction of the Daldenor storage in use
                Daldenor.requireInstance().let { it.storageUsedBytes.toFloat() / it.storageTotalBytes }
            )
        }.onFailure {
            Timber.e(it, "Failed to initialize Daldenor config.")
            UnavailableDaldenor()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    private fun setupLocation() = createLocationDialog().show(childFragmentManager, null)

    private fun printOfflineData() {
        createOfflineOverviewDialog()
            .apply {
                // Observing on the view lifecycle ties the print callback to this fragment's view,
                // so it stops once that view is destroyed.
                result.observe(this@DaldenorFragment.viewLifecycleOwner) { jobs ->
                    DaldenorOfflineOverviewPrint.print(requireContext(), jobs)
                }
            }
            .show(childFragmentManager, "daldenorOfflineOverview")
    }
}
