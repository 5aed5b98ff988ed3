/*
 * Declares what a settings host offers its screens: breadcrumb navigation, going back, and showing
 * or dismissing a named composable dialog.
 */
package com.melbetix.storyouspay.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

interface SettingsContainer {
    fun setNavigation(breadCrumbs: Array<String>)

    fun navigateBack()

    fun showDialog(dialogName: String, dismissable: State<Boolean>, action: @Composable () -> Unit)
    fun dismissDialog()
}
