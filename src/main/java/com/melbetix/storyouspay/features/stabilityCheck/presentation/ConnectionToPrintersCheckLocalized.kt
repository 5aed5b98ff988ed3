/*
 * Turns a per-printer result into localized text and a click action. Error-free printers are
 * joined into the description. Each printer with errors gets one line listing its messages. A
 * click opens the printer settings when logged in.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.SpannableString
import androidx.core.os.bundleOf
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToPrintersCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToPrintersCheck.PrinterError
import com.melbetix.storyouspay.fragments.NavigationFragment

class ConnectionToPrintersCheckLocalized(
    result: ConnectionToPrintersCheck.PrinterConnectionResult,
    context: Context
) : LocalizedCheckResult {

    /**
     * The when has no else branch, so every PrinterError value must be listed here for this to
     * compile.
     */
    private fun getErrorDescription(context: Context, state: PrinterError): String =
        when (state) {
            PrinterError.ERROR_NOT_AVAILABLE -> context.getString(R.string.check_failure_printer_offline)
            PrinterError.ERROR_NO_PAPER -> context.getString(R.string.check_failure_printer_no_paper)
            PrinterError.ERROR_PAPER_NEAR_EMPTY -> context.getString(R.string.check_failure_printer_paper_near_empty)
            PrinterError.ERROR_COVER_OPEN -> context.getString(R.string.check_failure_printer_cover_open)
            PrinterError.ERROR_LOW_VOLTAGE -> context.getString(R.string.check_failure_printer_low_voltage)
            PrinterError.ERROR_OVERHEATING -> context.getString(R.string.check_failure_printer_overheating)
        }

    /**
     * Null when no printer is error-free; otherwise names such as "A, B" followed once by the ok
     * suffix string.
     */
    override val description: String? = result.states.filter { (_, errors) -> errors.isEmpty() }.let {
        it.takeIf { it.isNotEmpty() }?.map { (printer, _) -> printer.name }
            ?.joinToString(", ", postfix = context.getString(R.string.check_failure_printer_is_ok))
    }

    /**
     * Printer A with no paper and an open cover gives "A: " plus both messages joined by ", ";
     * lines are newline-separated, and with no failing printer the text is empty.
     */
    override val errorDescription = SpannableString(
        result.states.filter { (_, errors) -> errors.isNotEmpty() }.map { (printer, errors) ->
            errors.joinToString(separator = ", ", prefix = "${printer.name}: ") { getErrorDescription(context, it) }
        }.joinToString(separator = "\n")
    )

    override val onClick: (Context) -> Unit = { context: Context ->
        with(context.getRepProvider()) {
            if (auth.isLoggedIn()) {
                // Only when exactly one printer has errors and its printerId is non-null does
                // navigation target its page, e.g. ["printers", "printers_7"]; otherwise
                // ["printers"].
                val navigation = result.states.filter { (_, errors) -> errors.isNotEmpty() }
                    .keys.singleOrNull()?.printerId?.let { arrayOf("printers", "printers_$it") }
                    ?: arrayOf("printers")
                appState.setAppContext(NavigationFragment.AppContext.SETTINGS, bundleOf("navigation" to navigation))
            } else {
                Toaster.showShort(context, R.string.log_in_first)
            }
        }
    }
}
