/*
 * Error-only result: resolves one string resource at construction into errorDescription and leaves
 * description null; open so other results can extend it.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.SpannableString
import androidx.annotation.StringRes

open class SimpleCheckErrorLocalized(
    @StringRes resourceId: Int, context: Context
) : LocalizedCheckResult {

    override val description: String? = null
    override val errorDescription = SpannableString(context.getString(resourceId))
}
