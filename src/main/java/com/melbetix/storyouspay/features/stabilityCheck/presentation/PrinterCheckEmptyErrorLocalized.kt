/*
 * Result for the empty-printers outcome: the localized empty-printers message goes in description,
 * while errorDescription holds a fixed, untranslated placeholder.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.melbetix.storyouspay.R

class PrinterCheckEmptyErrorLocalized(
    ctx: Context,
) : LocalizedCheckResult {

    override val description: String = ctx.getString(R.string.check_empty_printers)
    override val errorDescription: Spannable = SpannableString("Not yet implemented")
}
