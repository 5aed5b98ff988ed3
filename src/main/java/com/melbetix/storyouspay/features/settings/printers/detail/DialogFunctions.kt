/*
 * Supports the printer-settings dialogs. Dialog fragments are created reflectively, with the
 * printer id in their arguments. Print-command callbacks are adapted to Kotlin lambdas, failures
 * end in an alert, and merchant details are formatted into a receipt header.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.model.Merchant
import com.melbetix.storyouspay.print.printCommands.PrintCommand
import jpos.JposException

private const val NEEDS_BALANCE_ERROR = 106

fun BaseDialogFragment.showPrinterAlertDialog(throwable: Throwable) {
    // A JposException with error code 106 gets the needs-balance message. Every other throwable,
    // including other JPOS error codes, gets the generic printer error.
    @StringRes val msgId = if(throwable is JposException && throwable.errorCode == NEEDS_BALANCE_ERROR) {
        R.string.error_printer_settings_needs_balance
    } else {
        R.string.error_printer_settings
    }
    MaterialAlertDialogBuilder(requireContext())
        .setMessage(msgId)
        .setTitle(R.string.error)
        .setNeutralButton(R.string.understand) { dialog, _ -> dialog.dismiss() }
        .show()
}

fun <T : BaseDialogFragment> newPrinterDialogInstance(clazz: Class<T>, printer: DevicePrinter): T {
    // clazz needs a public no-argument constructor, because newInstance calls it. The printer id
    // is stored in the arguments bundle under ARG_PRINTER_ID.
    return clazz.newInstance().apply {
        arguments = bundleOf(ARG_PRINTER_ID to printer.printerId)
    }
}

const val ARG_PRINTER_ID = "printerId"

fun <T> resultListener(onSuccess: (T) -> Unit, onFailure: () -> Unit): PrintCommand.ResultListener<T> {
    return object : PrintCommand.ResultListener<T> {
        override fun onSuccess(returnValue: T?) {
            onSuccess.invoke(returnValue as T)
        }

        override fun onFailure() {
            onFailure.invoke()
        }
    }
}

fun Merchant.getPrinterHeader(context: Context, bill: PrintableBill): String {
    // The lines are company, street, zip and town joined by a space, the ICO line, and a BDO line
    // only when bdoNumber is non-null and not blank. trim drops the final newline.
    return buildString {
        appendLine(company)
        appendLine(street)
        append(zipNo).append(' ').appendLine(town)
        appendLine(context.getString(R.string.bill_ico, ico))
        bill.bdoNumber?.takeIf(String::isNotBlank)?.let {
            appendLine(context.getString(R.string.bdo_number, it))
        }
    }.trim()
}
