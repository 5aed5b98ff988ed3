/*
 * Fallback result for unmapped check outcomes: no description, and a fixed, untranslated
 * placeholder error text.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.text.SpannableString

class NotImplementedErrorLocalized : LocalizedCheckResult {
    override val description: String? = null
    override val errorDescription = SpannableString("Not yet implemented")
}
