/*
 * Reports terminal failures to a PosCallBack and shows a dialog for when the payment app is not
 * configured. The dialog can launch that app by package name; a failed launch is logged and the
 * dialog still closes.
 */
@file:JvmName("PaymentTerminalKt")

package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

import androidx.annotation.StringRes

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.utils.MelbetixLog

import cz.obroria.blueterm.TransactionOut

import timber.log.Timber

/**
 * Defaults to code 5000; the message is set only with a context and a positive resource id.
 */
fun PosCallBack.error(context: Context? = null, @StringRes messageResId: Int = 0, code: Int = TerminalCodes.CUSTOM) {
    // The callback always gets a new TransactionOut, so without a usable resource its message
    // keeps its default.
    this.onErrorResponse(code, TransactionOut().apply {
        // The default resource id 0 skips getString, so callers can report just a code.
        if (context != null && messageResId > 0) {
            message = context.getString(messageResId)
        }
    })
}

fun openPayAppNotConfiguredDialog(context: Context, packageName: String) {
    MelbetixLog.uiDialog("Terminal app not configured")
    MaterialAlertDialogBuilder(context)
        .setTitle(R.string.terminal_operation_failed_not_configured_title)
        .setMessage(R.string.terminal_operation_failed_not_configured)
        .setCancelable(false)
        .setOnCancelListener { MelbetixLog.uiButton("Cancel dialog") }
        .setNegativeButton(R.string.close) { dialog, _ ->
            MelbetixLog.uiButton("Close dialog")
            dialog.dismiss()
        }
        .setPositiveButton(R.string.terminal_operation_failed_not_configured_open) { dialog, _ ->
            MelbetixLog.uiButton("Open payment app")
            // Any exception from resolving or starting the launch activity is logged here rather
            // than thrown from the click handler.
            kotlin.runCatching {
                val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                context.startActivity(intent)
            }.onFailure { e ->
                Timber.e(e, "Failed to open app: $packageName")
            }
            // Runs whether or not the launch succeeded, so the dialog never stays open after this
            // button.
            dialog.dismiss()
        }
        .show()
}
