/*
 * Gives any fragment under a settings container access to its container. Each call walks up the
 * parent fragment chain to the nearest SettingsContainer, and when none is found it does nothing
 * and returns null.
 */
package com.melbetix.storyouspay.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.fragment.app.Fragment

interface SettingsScope {

    fun Fragment.setNavigation(breadCrumbs: Array<String>) =
        settingsContainer()?.setNavigation(breadCrumbs)

    fun Fragment.navigateBack() = settingsContainer()?.navigateBack()

    /**
     * By default the dialog can always be dismissed.
     */
    fun Fragment.showDialog(dialogName: String, dismissable: State<Boolean> = derivedStateOf { true }, action: @Composable () -> Unit) =
        settingsContainer()?.showDialog(dialogName, dismissable, action)

    fun Fragment.dismissDialog() = settingsContainer()?.dismissDialog()

    private fun Fragment.settingsContainer() : SettingsContainer? {
        // The search starts at the parent, so a fragment that is itself a container reaches the
        // next container above it.
        var fragment : Fragment? = parentFragment
        while (fragment != null) {
            if (fragment is SettingsContainer) return fragment
            fragment = fragment.parentFragment
        }
        return null
    }
}
