/*
 * Shows the number of failed print tasks as a pluralized error and, on tap, opens the
 * failed-prints dialog.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.SpannableString
import androidx.appcompat.app.AppCompatActivity
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.NotPrintedTasksCheck
import com.melbetix.storyouspay.fragments.dialogs.FailedPrintsDialogFragment

class NotPrintedTasksErrorLocalized(
    result: NotPrintedTasksCheck.FailedPrints,
    context: Context
) : LocalizedCheckResult {

    override val description: String? = null
    /**
     * count is passed twice: once to pick the plural form and once as the format argument. So 1
     * and 3 select different wordings, each showing its number.
     */
    override val errorDescription = SpannableString(
        context.resources.getQuantityString(
            R.plurals.check_failure_not_printed_tasks,
            result.count,
            result.count
        )
    )

    /**
     * The getter builds a new lambda on each read. The lambda does nothing unless the tapped
     * Context is an AppCompatActivity, so a non-activity context silently skips the dialog.
     */
    override val onClick: ((Context) -> Unit)?
        get() = {
            (it as? AppCompatActivity)?.supportFragmentManager?.run(FailedPrintsDialogFragment::open)
        }
}
