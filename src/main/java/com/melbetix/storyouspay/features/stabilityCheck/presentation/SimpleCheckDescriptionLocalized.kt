/*
 * Success-style result built from one string resource, resolved once at construction into
 * description, with no error text; open for subclassing.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.Spannable
import androidx.annotation.StringRes

open class SimpleCheckDescriptionLocalized(
    @StringRes description: Int, context: Context
) : LocalizedCheckResult {

    override val description: String = context.getString(description)
    override val errorDescription: Spannable? = null
}
