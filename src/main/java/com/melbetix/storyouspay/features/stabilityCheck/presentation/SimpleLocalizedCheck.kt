/*
 * Icon-and-title pair of resource ids; the defaults give the info icon and unknown title used for
 * unmapped checks.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import com.melbetix.storyouspay.R

internal data class SimpleLocalizedCheck(
    override val icon: Int = R.drawable.fa_circle_info_light,
    override val title: Int = R.string.check_title_unknown
) : LocalizedCheck
