package com.melbetix.storyouspay.features.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.R

/**
 * Defines scope for settings screen. This interface does not give you
 * a way how to apply settings, so it is useable for dummy readonly
 * settings screens too.
 */
interface SettingsScreen : SettingsScope,
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    val preferenceId get() = R.id.preferences_settings

    /* Title of this screen, appended as the last bread crumb */
    val screenTitle: String
    /**
     * Parent crumbs come from the fragment arguments. A non-Fragment implementer, or one without
     * that argument, gets only its own title, e.g. parents ["General"] and title "Printer" give
     * ["General", "Printer"].
     */
    val breadCrumbs: Array<String> get() {
        val parentBreadCrumbs =
            if (this is Fragment) arguments?.getStringArray(ARGS_PARENT_BREAD_CRUMBS) ?: arrayOf()
            else arrayOf()
        return parentBreadCrumbs.plus(screenTitle)
    }

    fun getParentFragmentManager(): FragmentManager

    fun PreferenceFragmentCompat.handleNavigationArguments() {
        val navigation = arguments?.getStringArray(ARGS_NAVIGATION)
        val key = navigation?.firstOrNull()
        val pref =
            if (navigation != null && key != null) preferenceScreen.findPreference<Preference>(key)
            else null

        if (pref != null) {
            // Pass the remaining navigation path on to the next screen
            pref.extras.putStringArray(ARGS_NAVIGATION, navigation?.drop(1)?.toTypedArray())
            // Cleared so a later call on this screen does not open the same child again.
            arguments?.putStringArray(ARGS_NAVIGATION, null)
            onPreferenceStartFragment(this, pref)
        }
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference,
    ): Boolean {
        // Instantiate the new Fragment
        return pref.fragment?.let { className ->
            getParentFragmentManager().fragmentFactory
                .instantiate(caller.javaClass.classLoader, className)
                ?.let { fragment ->
                    // Pass pref args
                    fragment.arguments = pref.extras.apply {
                        // The child's parents are this screen's full crumbs, so each level adds
                        // exactly one title.
                        putStringArray(ARGS_PARENT_BREAD_CRUMBS, breadCrumbs)
                    }
                    // Replaces within the shared container and keeps this screen on the back stack
                    // so back returns here.
                    getParentFragmentManager().beginTransaction()
                        .replace(preferenceId, fragment)
                        .addToBackStack(null)
                        .commit()
                    true
                }
        } ?: false
    }

    companion object {
        const val ARGS_NAVIGATION = "navigation"
        const val ARGS_PARENT_BREAD_CRUMBS = "parentBreadCrumbs"
    }
}
