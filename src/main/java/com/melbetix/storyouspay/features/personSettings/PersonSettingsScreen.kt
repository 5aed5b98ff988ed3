/*
 * Settings screens that use this get the person preferences id by default.
 */
package com.melbetix.storyouspay.features.personSettings

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.SettingsScreen

interface PersonSettingsScreen: SettingsScreen {
    override val preferenceId: Int get() = R.id.preferences_person
}
