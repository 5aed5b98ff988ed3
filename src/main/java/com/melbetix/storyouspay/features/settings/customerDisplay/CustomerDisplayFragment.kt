/*
 * Shows the customer display settings screen as a Compose view. onCreateView builds the view from
 * CustomerDisplayDescription inside the app theme and passes the fragment's view model as its data
 * source. onViewCreated then hands the screen's breadcrumbs to setNavigation.
 */
package com.melbetix.storyouspay.features.settings.customerDisplay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.utils.ThemeHelper

class CustomerDisplayFragment : Fragment(), SettingsScreen {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but not the
     * fragment itself.
     */
    private val viewModel: CustomerDisplayViewModel by viewModels()
    /**
     * The getter runs on each access, so the title always comes from the current string resources.
     */
    override val screenTitle: String
        get() = getString(R.string.customer_display)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = fragmentComposeView {
        ThemeHelper.ComposeTheme {
            CustomerDisplayDescription(viewModel)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(this.breadCrumbs)
    }


}
