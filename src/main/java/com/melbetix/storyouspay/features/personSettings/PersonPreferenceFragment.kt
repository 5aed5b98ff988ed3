/*
 * Builds the person settings screen from an XML preference resource and keeps the PIN and card-ID
 * summaries matched to the active user. Preferences are inflated in onCreatePreferences, and
 * onViewCreated then observes the view model's live user to refresh both summaries.
 */
package com.melbetix.storyouspay.features.personSettings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.preference
import com.melbetix.storyouspay.viewModel.newModel.PersonViewModel

class PersonPreferenceFragment : PreferenceFragmentCompat(), PersonSettingsScreen {

    override val screenTitle: String
        get() = getString(R.string.settings_user)

    private val viewModel by viewModels<PersonViewModel>()

    /**
     * Both lookups may be null, and the summary updates below are then skipped.
     */
    private val pinPreference: Preference? by preference("pin")
    private val cardIdPreference: Preference? by preference("card_login")

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_person, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setNavigation(breadCrumbs)

        // Bound to the view's lifecycle so updates stop once the view is destroyed; a null user
        // shows both "not set" texts.
        viewModel.activeUserLive.observe(viewLifecycleOwner) { user ->
            pinPreference?.summary =
                if (user?.hasSetPin() == true) getString(R.string.pin_is_set) else getString(R.string.pin_is_not_set)
            cardIdPreference?.summary =
                if (user?.hasSetCardId() == true) getString(R.string.cardid_is_set) else getString(R.string.cardid_is_not_set)
        }
    }
}
