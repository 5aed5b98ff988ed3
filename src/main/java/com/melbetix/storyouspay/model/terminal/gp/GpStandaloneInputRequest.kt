/*
 * Shows a terminal's standalone input request to the operator as a Material dialog and sends the
 * chosen answer back through the request. showDialog runs on the main dispatcher, turns the
 * request into DialogData, and builds a yes/no dialog for zero or one option or a single-choice
 * list for more. Button and cancel handlers hand off to confirmRequest or cancelRequest, which
 * make the terminal call on the IO dispatcher. The request's timeout hook dismisses whatever
 * dialog is showing.
 */
package com.melbetix.storyouspay.model.terminal.gp

import android.content.Context
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.terminal.gpterminalslib.protocol.AlreadyProcessedException
import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalException
import com.melbetix.terminal.gpterminalslib.standalone.InputOptionsRequestData
import com.melbetix.terminal.gpterminalslib.standalone.InputRequestData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Material dialog for displaying input options.
 *
 * Displays input options as simple question or radio buttons. Resolves the request.
 */
class GpStandaloneInputRequest(val request: InputRequestData) : CoroutineScope by CoroutineProviderScope() {

    fun showDialog(context: Context) {
        launch(getProvider().Main) {
            val inputOptions = getInputOptions()
            // More than one option gives a list. With exactly one option, its text becomes the
            // body and the request message becomes the title; with none, the body is empty.
            val builder = if (inputOptions.options.size > 1) {
                prepareChoiceDialog(context, inputOptions)
            } else {
                val message = inputOptions.message
                val option = inputOptions.options.getOrNull(0) ?: ""
                prepareMessageDialog(context, message, option)
            }
            val dialog: AlertDialog = builder.show()
            // Set after show so the terminal's timeout can close this dialog. A plain dismiss does
            // not fire the cancel listener, so a timeout sends no extra cancel.
            request.onTimeout = {
                dialog.dismiss()
            }
            MelbetixLog.uiDialog("GPStandalone show: $inputOptions")
        }
    }

    private fun prepareMessageDialog(context: Context, title: String, message: String): MaterialAlertDialogBuilder {
        return MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setTitle(title)
            .setCancelable(false)
            .setOnCancelListener {
                MelbetixLog.uiButton("Cancel - listener")
                cancelRequest()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                MelbetixLog.uiButton("Cancel")
                dialog.dismiss()
                cancelRequest()
            }
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                MelbetixLog.uiButton("GPStandalone dialog confirm: $message")
                // The option text itself is sent as the answer, so the terminal receives the same
                // string it offered.
                confirmRequest(message)
            }
    }

    private fun prepareChoiceDialog(context: Context, dialogData: DialogData): MaterialAlertDialogBuilder {
        val adapter = ArrayAdapter(
            context,
            com.melbetix.delivery.common.R.layout.cancel_reason_singlechoice,
            dialogData.options
        )

        return MaterialAlertDialogBuilder(context)
            .setSingleChoiceItems(adapter, dialogData.checkedItem) { _, _ -> }
            .setTitle(dialogData.message)
            .setOnCancelListener {
                MelbetixLog.uiButton("Cancel - listener")
                cancelRequest()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                MelbetixLog.uiButton("Cancel")
                dialog.dismiss()
                cancelRequest()
            }
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                val selectedItem = (dialog as AlertDialog).listView.checkedItemPosition
                // A position of -1 means no item is checked, and then the request is cancelled.
                if (selectedItem >= 0) {
                    dialog.dismiss()
                    MelbetixLog.uiButton("GPStandalone dialog confirm: ${dialogData.options[selectedItem]}")
                    // Sends the entry at the same index in returnValues when that list exists and
                    // is long enough, otherwise the displayed label.
                    val response: String = dialogData.returnValues?.getOrNull(selectedItem) ?: dialogData.options[selectedItem]
                    confirmRequest(response)
                } else {
                    cancelRequest()
                }
            }
    }

    /**
     * An already-processed request is only logged. Any other terminal error makes it cancel the
     * request rather than leave it open.
     */
    private fun confirmRequest(response: String) = launch(getProvider().IO) {
        try {
            request.respond(response)
        } catch (e: AlreadyProcessedException) {
            Timber.i("Trying to confirm already processed request")
        } catch (e: GPTerminalException) {
            Timber.i(e, "Resend request failed")
            request.cancel()
        }
    }

    private fun cancelRequest() = launch(getProvider().IO) {
        Timber.i("GPTerminalDialog cancel")
        try {
            request.cancel()
        } catch (e: AlreadyProcessedException) {
            Timber.i("Trying to cancel already processed request")
        }
    }

    private fun getInputOptions(): DialogData {
        // Only option requests are supported. Any other type throws inside the coroutine before a
        // dialog is built.
        return when (val data = request) {
            is InputOptionsRequestData -> processInputOptionsRequest(data)
            else -> throw MelbetixRuntimeException("Unimplemented InputRequestData type")
        }
    }

    private fun processInputOptionsRequest(request: InputOptionsRequestData): DialogData {
        // Group 1 takes the leading title, then each option adds a line "option-label" with an
        // optional " [o]" or " [x]" suffix, in the listed order. For options 1 and 2 and the
        // message "Pay?\n1-Card [o]\n2-Cash", group 1 is "Pay?", groups 2 and 4 are "Card" and
        // "Cash", group 3 is "o" and group 5 is null.
        val optionRegex = request.options.joinToString(
            separator = "", prefix = "^([\\S\\s]+)", postfix = "$"
        ) { "\n${it}-(.*?)(?: \\[([ox])\\])?" }
        val matchResult = Regex(optionRegex).find(request.message)
        return if (matchResult != null) {
            // parse option labels and the preselected option
            var checkedItem = -1
            val returnValues = ArrayList<String>()
            for (i in (1..request.options.size)) {
                val returnVal = matchResult.groups[i * 2]?.value ?: request.options[i - 1]
                returnValues.add(returnVal)
                // Only "o" marks the preselected row. If several rows carry it, the last one wins;
                // with none, checkedItem stays -1 and nothing is preselected.
                val isChecked = (matchResult.groups[i * 2 + 1]?.value == "o")
                if (isChecked) checkedItem = i - 1
            }
            val title = matchResult.groups[1]?.value ?: ""
            // The parsed labels and the raw request options are passed as separate lists,
            // mirroring the fallback below, where the request's options appear in the second slot
            // and null in the third.
            DialogData(title, returnValues, request.options, checkedItem)
        } else {
            // When the message does not fit the pattern, it becomes the title whole, the options
            // are used as given, and the first one is preselected.
            DialogData(request.message, request.options, null, 0)
        }
    }

}
