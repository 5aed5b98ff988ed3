package com.melbetix.storyouspay.features.settings.components

import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder

/**
 * The [PreferenceGroupAdapter] with ability to set divider above or/and below via extras.
 *         Use [allowDividerAbove] and [allowDividerBelow] to set these extras on a preference.
 */
class MelbetixPreferenceGroupAdapter(preferenceGroup: PreferenceGroup) :
    PreferenceGroupAdapter(preferenceGroup) {

    /**
     * Set after super so these flags override the default divider decision.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val preference = getItem(position)
        // Only the presence of the key counts; a stored false still allows the divider. A null
        // item allows none.
        holder.setDividerAllowedAbove(
            preference?.extras?.containsKey(DIVIDER_ABOVE) == true
        )
        holder.setDividerAllowedBelow(
            preference?.extras?.containsKey(DIVIDER_BELOW) == true
        )
    }

    companion object {
        const val DIVIDER_BELOW = "divider_below"
        const val DIVIDER_ABOVE = "divider_above"
    }
}
