/*
 * Hosts the kiosk settings screen by rendering the Kiosk composable in a Compose view, with its
 * start callback wired to startKiosk, and sets the navigation breadcrumbs once the view exists.
 * startKiosk calls assign on a new MelbetixKioskFunctions before it launches KioskActivity with
 * the given url.
 */
package com.melbetix.storyouspay.features.settings.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.kiosk.KioskActivity
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.kiosk.MelbetixKioskFunctions
import com.melbetix.storyouspay.features.settings.SettingsScreen

class KioskFragment : Fragment(), SettingsScreen {

    override val screenTitle: String get() = getString(R.string.kiosk)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) =
        fragmentComposeView {
            Kiosk(start = ::startKiosk)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    /**
     * The url may be null and is passed unchanged to KioskActivity.start.
     */
    private fun startKiosk(url: String?) {
        // assign runs before the activity is started, so its work is done by the time
        // KioskActivity launches.
        MelbetixKioskFunctions().assign()
        KioskActivity.start(requireContext(), url)
    }
}
